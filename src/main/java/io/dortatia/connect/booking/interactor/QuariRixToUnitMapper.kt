/*
 * Discards the fetched ride list, so cancellation callers get Unit after the refresh.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.quariRix.QuariRixWrapper
import io.reactivex.functions.Function

internal object QuariRixToUnitMapper : Function<QuariRixWrapper, Unit> {
    override fun apply(quariRixWrapper: QuariRixWrapper) = Unit
}
