/*
 * Display data for the ride card: a nullable header, pickup text and dropoff text, where the
 * header's icon is an optional drawable resource id.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.model

import androidx.annotation.DrawableRes

data class ActiveRideCardModel(
    val header: Header?,
    val pickupText: String?,
    val dropoffText: String?
) {
    data class Header(
        val title: String,
        val contentDescription: String,
        @DrawableRes val icon: Int?
    )
}
