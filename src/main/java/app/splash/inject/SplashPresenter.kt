package app.splash.inject

import android.os.Bundle

/**
 * Lifecycle hooks the splash activity forwards to its presenter.
 */
interface SplashPresenter {

    fun onCreate(savedInstanceState: Bundle?)

    fun onResume()
    /**
     * Called when the screen is destroyed.
     */
    fun onDestroy()
}
