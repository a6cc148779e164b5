/*
 * Pairs each completion notification from repeatWhen with a count and maps it to a backoff timer
 * or an error.
 */
package io.dortatia.connect.booking.interactor

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object RetryOnFailureFunction : Function<Observable<Any>, ObservableSource<*>> {
    private val MAX_RETRY_COUNT = 10
    private val INITIAL_RETRY_COUNT = 1

    /**
     * The first completion is paired with 1, so at most nine repeats follow before the tenth
     * becomes an error.
     */
    override fun apply(throwables: Observable<Any>): Observable<Long> {
        return throwables
                .zipWith(Observable.range(INITIAL_RETRY_COUNT, MAX_RETRY_COUNT), RetryCountZipper())
                .flatMap(RetryBackoffDelayFunction)
    }
}
