/*
 * Declares the hook through which a BubblesLayout receives its injected dependencies.
 */
package app.bubbles.di

import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout

interface BubblesLayoutInjector {
    fun inject(bubblesLayout: BubblesLayout)
}
