package io.dortatia.connect.mainScreen.features.evdeRel.view

import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

/**
 * Contract of the main screen component that displays the mode comparison list.
 */
public interface EvdeRelView : MainScreenComponentHost {

    /**
     * Method used to show the Mode Comparison List to the user.
     * @param evdeRelModels A List of the Models to display in the Mode Comparison component.
     */
    public fun showModeComparisons(evdeRelModels: List<EvdeRelModel>)

    /**
     * Offsets this component vertically, in pixels, from its laid-out position. Showing and hiding
     * the bar is handled separately by showBar and hideBar.
     */
    public fun setBarTranslationY(translationY: Float)

    /**
     * Shows the list bar
     */
    public fun showBar()

    /**
     * Hides the list bar
     */
    public fun hideBar()
}
