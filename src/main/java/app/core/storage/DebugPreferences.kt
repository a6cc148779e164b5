/*
 * Stores the LeakCanary debug toggle in SharedPreferences, defaulting to false; setLeakCanary
 * writes synchronously with commit and returns whether the write succeeded.
 */
package app.core.storage

import android.content.SharedPreferences

class DebugPreferences(private val preferences: SharedPreferences) {

    val leakCanary: Boolean
        get() = preferences.getBoolean("LeakCanary", false)

    fun setLeakCanary(enabled: Boolean): Boolean = preferences.edit().putBoolean("LeakCanary", enabled).commit()

}
