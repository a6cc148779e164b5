/*
 * Singleton no-argument callback whose invoke does nothing.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
