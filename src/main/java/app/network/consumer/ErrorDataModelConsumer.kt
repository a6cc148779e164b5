package app.network.consumer

import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.reactivex.functions.Consumer

/**
 * RxJava’s Consumer<T> that accepts an acceptFunction with data model of type T extending
 * [ErrorDataModelWrapper].
 *
 * Throws [ErrorDataModelException] if [ErrorDataModelWrapper.getError] != null
 */
class ErrorDataModelConsumer<T: ErrorDataModelWrapper>(private val acceptFunction:(T) -> Unit) :
    Consumer<T> {
    /**
     * acceptFunction only ever sees models whose error is null. A non-null error is thrown
     * instead.
     */
    override fun accept(dataModel: T) {

        val error = dataModel.error
        if (error == null) {
            acceptFunction(dataModel)
        }

        else {
            throw ErrorDataModelException(error)
        }
    }
}
