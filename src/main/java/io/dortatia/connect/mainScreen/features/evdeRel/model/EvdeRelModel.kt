package io.dortatia.connect.mainScreen.features.evdeRel.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Data class used for the UI (View and ViewHolder).
 *
 * @param iconResId Resource ID of the icon to be shown in the View.
 * @param contentDescriptionResId Resource ID of the content description of the item.
 * @param mode Transport mode represented by the item.
 * @param isSelected Flag that shows whether the item is currently selected.
 */
public data class EvdeRelModel(
    @DrawableRes val iconResId: Int,
    @StringRes val contentDescriptionResId: Int,
    val mode: TransportMode,
    var isSelected: Boolean = false,
)
