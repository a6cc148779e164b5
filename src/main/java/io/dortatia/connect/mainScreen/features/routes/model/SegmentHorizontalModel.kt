/*
 * Describes one horizontal segment by type, name, color and duration; line style defaults to
 * undashed and name background to a black squared drawable.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import io.dortatia.ac.de.dvg_duisburg.R

data class SegmentHorizontalModel(
    val type: SegmentHorizontalModelType,
    val name: String,
    val color: Int,
    val duration: Int,
    val isNameVisible: Boolean,
    val lineViewType: LineViewType = LineViewType.NOT_DASHED,
    val segmentNameBackgroundResId: Int = R.drawable.background_squared_black
)
