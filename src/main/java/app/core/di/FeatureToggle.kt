package app.core.di

/**
 * Simple feature toggle.
 */
class FeatureToggle {

    /**
     * Always returns false, so everything it guards stays off.
     */
    fun isEnabled(): Boolean = false
}
