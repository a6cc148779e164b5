/*
 * Immutable snapshot of a booking for map drawing: its status, the route and vehicle path models
 * (each may be null), a brand colour and the committed pickup time.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.model

import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus

data class MapBookingModel(
        val currentStatus: BookingStatus,
        val requestedRideRouteModel: MapRouteModel?,
        val pickupRouteModel: MapRouteModel?,
        val dropoffRouteModel: MapRouteModel?,
        val destinationsRouteModel: MapRouteModel?,
        val mapVehiclePathModel: MapVehiclePathModel?,
        val brandColor: Int,
        val pickupCommittedTime: Long)
