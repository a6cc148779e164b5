/*
 * Stateless singleton action that does nothing when invoked.
 */
package io.dortatia.connect.mainScreen.features.mapFeature.view

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
