/*
 * Nullable display texts for a shared vehicle, plus an optional engine type icon resource id.
 */
package io.dortatia.connect.mainScreen.features.routes.model

data class SharedVehicleModel(
    val vehicleTitle: String?,
    val vehicleSubtitle: String?,
    val vehiclePlate: String?,
    val engineTypeIconResourceId: Int?,
    val vehicleEngineLevel: String?
)
