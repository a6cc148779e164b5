/*
 * Holds the per-booking passenger limit and accessibility options, which default to zero and
 * empty.
 */
package io.dortatia.connect.data.regions

data class OperatingParameters (
        val maximumPassengersPerBooking:  Int = 0,
        val bookableAccessibilityOptions: List<BookableAccessibilityOption> = emptyList()
)
