/*
 * Declares a single callback that receives an AutocompleteLayout to bind.
 */
package app.autocomplete.di

import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteLayout

interface AutocompleteLayoutCallback {

    fun bindLayout(layout: AutocompleteLayout)
}
