package app.splash.inject

import android.os.Bundle

/**
 * Lifecycle hooks the splash activity forwards to its presenter.
 */
interface SplashPresenter {

    fun onCreate(savedInstanceState: Bundle?)

    fun onResume()
    /**
     * Called when the user retries from the screen.
     */
    fun retry()
}
