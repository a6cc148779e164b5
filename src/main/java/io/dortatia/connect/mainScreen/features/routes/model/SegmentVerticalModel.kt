/*
 * Immutable display values for one vertical route segment: only type, title, duration and color
 * are required, while the others default to null, no stops, NOT_DASHED lines and a black squared
 * name background.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import io.dortatia.ac.de.dvg_duisburg.R

data class SegmentVerticalModel(
    val type: SegmentVerticalModelType,
    val title: String,
    val subtitle: String? = null,
    val platform: String? = null,
    val numberOfStops: String? = null,
    val duration: String,
    val disruptionTime: String? = null,
    val transportName: String? = null,
    val color: Int,
    val stops: List<String> = emptyList(),
    val lineViewType: LineViewType = LineViewType.NOT_DASHED,
    val segmentImageResId: Int? = null,
    val segmentNameBackgroundResId: Int = R.drawable.background_squared_black
)
