/*
 * Bundles what one ride carries into one immutable value: its booking status, nullable header,
 * vehicle, booking and cancellation sections, and lists of disclaimers and detail segments.
 */
package io.dortatia.connect.mainScreen.features.ride.model

data class RideModel(
    val currentStatus: BookingStatus,
    val requestedRideHeaderModel: RideHeaderModel?,
    val pickupHeaderModel: RideHeaderModel?,
    val dropoffHeaderModel: RideHeaderModel?,
    val rideBookingRequestDisclaimerModels: List<RideBookingRequestDisclaimerModel>,
    val rideDetailSegmentModels: List<RideDetailSegmentModel>,
    val vehicleInformationModel: RideVehicleInformationModel?,
    val bookingInformationModel: RideBookingInformationModel?,
    val cancellationModel: RideCancellationModel?
)
