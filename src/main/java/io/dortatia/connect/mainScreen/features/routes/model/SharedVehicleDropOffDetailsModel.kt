/*
 * Holds a nullable parking spot count text and a required color for drop-off.
 */
package io.dortatia.connect.mainScreen.features.routes.model

data class SharedVehicleDropOffDetailsModel(
    val dropOffNumberOfParkingSpots: String?,
    val color: Int,
)
