/*
 * Discards the fetched ride list, so book() callers get Unit once it is stored.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.quariRix.QuariRixWrapper
import io.reactivex.functions.Function

internal object PerformBookingToUnitMapper : Function<QuariRixWrapper, Unit> {
    override fun apply(quariRixWrapper: QuariRixWrapper) = Unit
}
