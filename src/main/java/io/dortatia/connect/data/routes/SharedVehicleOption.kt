/*
 * Groups shared vehicles under one type, manufacturer and model. Only type has a default, so
 * callers must pass every other field, even if null.
 */
package io.dortatia.connect.data.routes

data class SharedVehicleOption(
    val type: String = "",
    val manufacturer: String?,
    val model: String?,
    val capacity: Int?,
    val engineType: String?,
    val vehicles: List<SharedVehicle>?,
) {
    companion object {
        const val CAR = "car"
        const val BIKE = "bike"
        const val SCOOTER = "scooter"
        const val ELECTRIC = "electric"
        const val ICE = "ice"
    }
}
