/*
 * Extra segment data, holding the shared vehicle options available for it.
 */
package io.dortatia.connect.data.routes

data class SegmentProperties(
    val type: String = "",
    val vehicleOptions: List<SharedVehicleOption> = emptyList(),
)
