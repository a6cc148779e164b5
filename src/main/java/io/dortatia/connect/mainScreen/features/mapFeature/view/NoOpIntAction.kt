/*
 * Singleton Int action that ignores its argument.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object NoOpIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
