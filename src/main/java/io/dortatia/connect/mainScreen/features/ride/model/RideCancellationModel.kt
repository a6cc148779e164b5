/*
 * Holds whether cancellation is enabled and an optional disclaimer, which may be null.
 */
package io.dortatia.connect.mainScreen.features.ride.model

data class RideCancellationModel(val isEnabled: Boolean, val disclaimer: String?)
