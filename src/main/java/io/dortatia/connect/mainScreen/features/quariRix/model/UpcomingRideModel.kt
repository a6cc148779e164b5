/*
 * Holds the display-ready values for one upcoming ride row: preformatted date, time, price and
 * address text, an optional styled status badge, and which kind of action button the row offers.
 */
package io.dortatia.connect.mainScreen.features.quariRix.model

import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class UpcomingRideModel(
        val id: Long,
        val rideDate: String,
        val rideTime: String,
        val ridePrice: String,
        val rideStatus: RideStatus?,
        val pickupAddress: String,
        val dropoffAddress: String,
        val actionButtonType: ActionButtonType,
        val contentDescription: String
) {
    data class RideStatus(
            val statusText: SpannableStringBuilder,
            @ColorRes val backgroundColorResId: Int,
            @ColorRes val textColorResId: Int,
            val typeface: Int,
            @DrawableRes val statusIconResId: Int? = null
    )

    enum class ActionButtonType {
        CANCELABLE, DISMISSIBLE, NONE
    }
}
