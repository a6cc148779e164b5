/*
 * Keeps the count from each zipped pair and drops the notification.
 */
package io.dortatia.connect.booking.interactor

import io.reactivex.functions.BiFunction

internal class RetryCountZipper : BiFunction<Any, Any, Int> {
    override fun apply(throwable: Any, retryCount: Any): Int = retryCount as Int
}
