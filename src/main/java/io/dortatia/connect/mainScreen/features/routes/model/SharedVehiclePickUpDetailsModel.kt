/*
 * Holds a nullable pick-up vehicle count text and its title, plus a required color.
 */
package io.dortatia.connect.mainScreen.features.routes.model

data class SharedVehiclePickUpDetailsModel(
    val pickUpNumberOfVehicles: String?,
    val pickUpNumberOfVehiclesTitle: String?,
    val color: Int
)
