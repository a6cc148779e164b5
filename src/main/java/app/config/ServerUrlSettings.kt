/*
 * Stores the chosen server base URL and an optional splash URL in SharedPreferences. All the
 * use-server methods write the same key through saveCurrentServer, so the last call wins.
 * getCurrentServer returns defaultUrl until one of them has run.
 */
package app.config

import android.content.SharedPreferences

class ServerUrlSettings(
    private val defaultUrl: String,
    private val productionUrl: String,
    private val devUrl: String,
    private val stagingUrl: String,
    private val sharedPreferences: SharedPreferences
) {
    fun getCurrentServer(): String? {
        return sharedPreferences.getString(KEY_SERVER_URL, defaultUrl)
    }

    private fun saveCurrentServer(server: String): Boolean {
        // commit() writes synchronously and returns whether the write succeeded, and the
        // use-server methods pass that result back to their callers.
        return sharedPreferences.edit().putString(KEY_SERVER_URL, server).commit()
    }

    fun useDevServer(): Boolean {
        return saveCurrentServer(devUrl)
    }

    fun useProductionServer(): Boolean {
        return saveCurrentServer(productionUrl)
    }

    fun useStagingServer(): Boolean {
        return saveCurrentServer(stagingUrl)
    }

    fun useCustomServer(server: String): Boolean {
        return saveCurrentServer(server)
    }

    var splashCustomUrl: String?
        get() = sharedPreferences.getString(KEY_SPLASH_CUSTOM_URL, null)
        set(url) {
            // Null or blank input removes the key, so the getter then returns null rather than an
            // empty string.
            if (url.isNullOrBlank()) {
                sharedPreferences.edit().remove(KEY_SPLASH_CUSTOM_URL).commit()
            } else {
                sharedPreferences.edit().putString(KEY_SPLASH_CUSTOM_URL, url).commit()
            }
        }

    companion object {
        private const val KEY_SERVER_URL = "currentServer"
        private const val KEY_SPLASH_CUSTOM_URL = "splash_custom_url"
    }
}
