/*
 * Display contract for the options screen: it receives the full option list through showOptions
 * and is also a MainScreenComponentHost.
 */
package io.dortatia.connect.mainScreen.features.options.view

import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface OptionsView : MainScreenComponentHost {
    fun showOptions(optionModels: List<OptionModel>)
}
