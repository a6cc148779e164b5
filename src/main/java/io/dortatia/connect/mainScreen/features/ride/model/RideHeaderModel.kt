/*
 * Holds a ride header's plain title, styled subtitle and an optional walking duration.
 */
package io.dortatia.connect.mainScreen.features.ride.model

import android.text.SpannableStringBuilder

data class RideHeaderModel(
    val title: String,
    val subtitle: SpannableStringBuilder,
    val walkingDuration: String?
)
