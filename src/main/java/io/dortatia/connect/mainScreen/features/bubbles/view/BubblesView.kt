/*
 * Contract through which the bubble list reaches the screen, and also a main-screen component
 * host.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view

import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface BubblesView: MainScreenComponentHost {

    fun showBubbles(bubbleModelList: List<BubbleModel>)
}
