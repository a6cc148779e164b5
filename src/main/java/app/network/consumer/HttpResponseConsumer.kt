package app.network.consumer

import io.reactivex.functions.Consumer
import retrofit2.HttpException
import retrofit2.Response

/**
 * RxJava’s Consumer<T> that accepts an acceptFunction with Response<Void>.
 *
 * Throws [HttpException] if HTTP response status is not ok
 */
class HttpResponseConsumer(private val acceptFunction:(Response<Void>) -> Unit) :
    Consumer<Response<Void>> {
    override fun accept(response: Response<Void>) {

        // Any response that is not successful throws an HttpException carrying it, so
        // acceptFunction never runs for it.
        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        acceptFunction(response)
    }
}
