/*
 * Declares the events an autocomplete presenter handles, on top of Startable.
 */
package app.autocomplete.factories

import app.di.presenters.Startable

interface AutocompleteActions : Startable {

    fun onItemClicked(position: Int)

    fun onItemCopyRequested(position: Int)

    fun onSheetStateChanged(bottomSheetState: Int)

    fun onDismiss()

    fun hideLoading()
}
