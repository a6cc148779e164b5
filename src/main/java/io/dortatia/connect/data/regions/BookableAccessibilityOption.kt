/*
 * Describes accessibility options a booking can request; a list counts as wheelchair accessible
 * when any option's name exactly matches WHEELCHAIR.
 */
package io.dortatia.connect.data.regions

const val WHEELCHAIR = "wheelchair"

data class BookableAccessibilityOption(
        val id:  String,
        val name: String,
        val maximumPerBooking: Int
)
fun List<BookableAccessibilityOption>.isWheelchairAccessible() =
        any { it.name == WHEELCHAIR }
