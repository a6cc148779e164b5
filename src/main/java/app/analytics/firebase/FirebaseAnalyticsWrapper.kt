/*
 * Gives the analytics code one class for event logging, switching collection on or off, and
 * exception reporting, delegating straight to FirebaseAnalytics and Crashlytics.
 */
package app.analytics.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAnalyticsWrapper(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val crashlytics: FirebaseCrashlytics
) {

    fun logEvent(name: String, params: Bundle?) {
        firebaseAnalytics.logEvent(name, params)
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    fun recordException(throwable: Throwable, userLocale: String? = null) {
        // The locale is set as a Crashlytics custom key before recording so it is attached to this
        // report; a null locale leaves any earlier value in place.
        userLocale?.let { crashlytics.setCustomKey("User Locale", it) }
        crashlytics.recordException(throwable)
    }
}
