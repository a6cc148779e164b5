package app.di.presenters

import android.os.Bundle

/**
 * Mirrors the hosting Activity's callbacks. savedInstanceState is null when the screen is created
 * fresh.
 */
interface MainScreenPresenter : Startable {
    fun onCreate(savedInstanceState: Bundle?)

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun onBackPressed()

    fun onStop()

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onStart()

    fun onRestart()
}
