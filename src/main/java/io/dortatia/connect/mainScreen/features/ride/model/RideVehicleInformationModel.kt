/*
 * Holds driver and vehicle strings, giving the vehicle and plate text each their own content
 * description, plus a nullable image link and wheelchair flag.
 */
package io.dortatia.connect.mainScreen.features.ride.model

data class RideVehicleInformationModel(
    val driverName: String,
    val vehicleInformation: String,
    val vehicleInformationContentDescription: String,
    val licensePlate: String,
    val licensePlateContentDescription: String,
    val driverImageLink: String?,
    val isWheelchairIconVisible: Boolean
)
