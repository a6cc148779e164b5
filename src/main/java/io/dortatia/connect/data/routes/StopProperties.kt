/*
 * Extra attributes of a stop; everything except type defaults to false or null.
 */
package io.dortatia.connect.data.routes

data class StopProperties(
    val type: String,
    val parkingStation: Boolean = false,
    val availableVehicleCount: Int? = null,
    val availableParkingSpaceCount: Int? = null,
    val platform: String? = null
)
