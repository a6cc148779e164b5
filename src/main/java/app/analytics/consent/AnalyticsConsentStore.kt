/*
 * Keeps the user's analytics consent as a boolean in SharedPreferences under the "ANALYTICS" key
 * and mirrors every change into Firebase collection. Until a choice is saved, the remote
 * configuration default decides isAnalyticsEnabled.
 */
package app.analytics.consent

import android.content.SharedPreferences
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.di.analytics.RemoteConfigRepositoryImpl

class AnalyticsConsentStore(
    private val prefs: SharedPreferences,
    private val firebaseWrapper: FirebaseAnalyticsWrapper,
    private val firebaseRemoteConfiguration: RemoteConfigRepositoryImpl
) : AnalyticsController {

    // Without a saved user choice the remote configuration decides
    override fun isAnalyticsEnabled(): Boolean =
        if(hasConsentSaved()) {
            // The companion default is only used if the key disappears between the contains check
            // and this read.
            prefs.getBoolean("ANALYTICS", enabled)
    }
        else {
            firebaseRemoteConfiguration.isAnalyticsEnabledByDefault
        }

    override fun hasConsentSaved(): Boolean {
        return prefs.contains("ANALYTICS")
    }

    /**
     * SharedPreferences apply updates memory at once and writes to disk later, so
     * isAnalyticsEnabled sees the new value immediately.
     */
    override fun enableAnalytics() {
        prefs.edit().putBoolean("ANALYTICS", true).apply()
        firebaseWrapper.setAnalyticsCollectionEnabled(true)
    }

    override fun disableAnalytics() {
        prefs.edit().putBoolean("ANALYTICS", false).apply()
        firebaseWrapper.setAnalyticsCollectionEnabled(false)
    }

    companion object {
        private const val enabled = true
    }
}
