/*
 * Hides the presenter's loading indicator as soon as the user starts dragging the list, ignoring
 * settling and idle states, and reaches the presenter through the layout's injected field.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.view

import androidx.recyclerview.widget.RecyclerView

class AutocompleteScrollListener(
    private val layout: AutocompleteLayout
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            layout.autocompletePresenter.hideLoading()
        }
    }
}
