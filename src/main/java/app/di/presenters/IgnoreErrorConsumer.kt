package app.di.presenters

import io.reactivex.functions.Consumer

/**
 * Error handler that discards the throwable. The subscription still ends on the error.
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // errors are deliberately ignored
    }
}
