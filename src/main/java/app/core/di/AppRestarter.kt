/*
 * Restarts the application process through ProcessPhoenix, using the given Application.
 */
package app.core.di

import android.app.Application

import com.jakewharton.processphoenix.ProcessPhoenix

/**
 * Restarter for the app
 */
class AppRestarter(private val application: Application) {

    fun restart() {
        ProcessPhoenix.triggerRebirth(application)
    }
}
