/*
 * Callback interface that receives an OptionsLayout to bind to.
 */
package app.mainscreen.options.view

import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout

interface OptionsLayoutListener {

    fun bindLayout(optionsLayout: OptionsLayout)
}
