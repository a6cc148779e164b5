/*
 * Contract for the options screen: toggle one option, discard changes, or save them.
 */
package app.mainscreen.options.presenter

import app.di.presenters.Startable

interface OptionsPresenter: Startable {

    fun setOptionSelected(index: Int, isSelected: Boolean)

    fun cancel()

    fun applySelection()
}
