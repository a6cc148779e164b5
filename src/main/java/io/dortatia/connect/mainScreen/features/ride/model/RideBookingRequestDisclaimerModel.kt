/*
 * Pairs an icon resource id with styled, mutable disclaimer text for a booking request.
 */
package io.dortatia.connect.mainScreen.features.ride.model

import android.text.SpannableStringBuilder

data class RideBookingRequestDisclaimerModel(
    val iconResId: Int,
    val disclaimer: SpannableStringBuilder
)
