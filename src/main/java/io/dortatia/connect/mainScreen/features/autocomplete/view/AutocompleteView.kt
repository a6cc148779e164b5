/*
 * Operations for driving the autocomplete screen: showing suggestion rows, moving the bottom sheet
 * between hidden, collapsed and expanded, hiding the keyboard, and choosing which click listeners
 * apply.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.view

import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface AutocompleteView : MainScreenComponentHost {

    fun setUpDefaultListeners()

    fun hideBottomSheet()

    fun expandBottomSheet()

    fun collapseBottomSheet()

    fun hideKeyboard()

    fun setUpAdapterListeners()

    fun showSuggestions(autocompleteModelList: List<AutocompleteModel>)
}
