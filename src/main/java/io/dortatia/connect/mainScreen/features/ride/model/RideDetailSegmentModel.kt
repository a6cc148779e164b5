/*
 * Holds display values for one ride segment. Only type must be given, because every other property
 * has a default; color and icon resource default to null.
 */
package io.dortatia.connect.mainScreen.features.ride.model

import io.dortatia.ac.de.dvg_duisburg.R

data class RideDetailSegmentModel constructor(
    val type: RideDetailSegmentModelType,
    val title: String = "",
    val subtitle: String = "",
    val estimatedTime: String = "",
    val latestTime: String = "",
    val color: Int? = null,
    val segmentIconResId: Int? = null,
    val segmentIconDescription: String = "@null",
    val segmentNameBackgroundResId: Int = R.drawable.background_squared_black
)
