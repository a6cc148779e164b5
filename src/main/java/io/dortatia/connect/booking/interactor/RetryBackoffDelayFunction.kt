/*
 * Turns a repeat count into a wait of 2^count seconds, or, at count 10, into
 * MaxRetriesReachedException.
 */
package io.dortatia.connect.booking.interactor

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.pow

internal object RetryBackoffDelayFunction : Function<Int, Observable<Long>> {
    private val BACKOFF_BASE = 2.0
    private val MAX_RETRY_COUNT = 10

    override fun apply(retryCount: Int): Observable<Long> {
        // Counts arrive as 1 to 10, so the waits run 2, 4, … 512 seconds, and the tenth count
        // errors.
        return if (retryCount == MAX_RETRY_COUNT) {
            Observable.error(MaxRetriesReachedException())
        } else {
            Observable.timer(
                BACKOFF_BASE.pow(retryCount).toLong(),
                TimeUnit.SECONDS
            )
        }
    }
}
