/*
 * Startable callback that receives the type of a clicked bubble.
 */
package app.mainscreen.bubbles.presenter

import app.di.presenters.Startable
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType

interface BubbleActionListener : Startable {

    fun onBubbleClick(bubbleType: BubbleType)
}
