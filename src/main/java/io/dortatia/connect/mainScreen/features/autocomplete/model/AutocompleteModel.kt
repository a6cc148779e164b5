/*
 * Immutable data for one suggestion row: title and subtitle texts, place type, drawable icon
 * resource id and a details flag.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.model

import androidx.annotation.DrawableRes
import io.dortatia.connect.data.autocomplete.PlaceType

data class AutocompleteModel(
    val title: String,
    val subtitle: String,
    val type: PlaceType,
    @DrawableRes val iconResource: Int,
    val hasDetails: Boolean
)
