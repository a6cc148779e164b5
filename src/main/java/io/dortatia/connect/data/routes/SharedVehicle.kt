/*
 * One shared vehicle; every field is nullable and has no default.
 */
package io.dortatia.connect.data.routes

data class SharedVehicle(
    val label: String?,
    val licensePlate: String?,
    val fuelLevel: SharedVehicleFuelLevel?,
)
