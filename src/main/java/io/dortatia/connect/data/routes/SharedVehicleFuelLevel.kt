/*
 * A fuel level given as an amount plus a unit string, compared against these constants.
 */
package io.dortatia.connect.data.routes

data class SharedVehicleFuelLevel(
    val amount: Int?,
    val unit: String?,
) {
    companion object {
        const val PERCENTAGE = "percentage"
        const val KILOMETERS = "km"
    }
}
