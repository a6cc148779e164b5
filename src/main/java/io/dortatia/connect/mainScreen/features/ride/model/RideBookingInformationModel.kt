/*
 * Carries already-formatted booking values. The payment-method text, icon and deep-link name may
 * be null, and a separate Boolean flags whether payment information is visible.
 */
package io.dortatia.connect.mainScreen.features.ride.model

data class RideBookingInformationModel(
    val priceText: String,
    val numberOfPassengers: String,
    val paymentMethodText: String?,
    val paymentMethodIconContentDescription: String?,
    val paymentMethodImageResourceId: Int?,
    val isPaymentMethodInformationVisible: Boolean,
    val tariffTicketDeepLinkName: String?
)
