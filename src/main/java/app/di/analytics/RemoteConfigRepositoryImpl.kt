/*
 * Serves the app's configuration from Firebase Remote Config, reading each key afresh on every
 * property access rather than caching values. onConfigurationChanged starts a fetch-and-activate
 * and signals subscribers once values are usable; it fails only when no fetch time has ever been
 * recorded. String and long keys go through helpers that report an empty or zero value to
 * analytics as an exception and fall back to a default, while boolean keys are read directly with
 * no reporting. Several enable flags are true only when their switch is on and the contact values
 * they rely on are non-empty.
 */
package app.di.analytics

import app.config.AppConfiguration
import app.analytics.firebase.FirebaseAnalyticsWrapper
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import io.reactivex.Observable

/**
 * Implementation of [AppConfiguration] using Firebase Remote Config.
 */
class RemoteConfigRepositoryImpl(
        private val firebaseRemoteConfig: FirebaseRemoteConfig,
        private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper) : AppConfiguration
{

    // Emits a single Unit once the fetch task completes and never calls onComplete, so subscribers
    // see at most one item; if the emitter is already disposed, nothing is delivered.
    override fun onConfigurationChanged(): Observable<Unit> =
            Observable.create { emitter ->
                firebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener {
                            if (!emitter.isDisposed) {
                                if (it.isSuccessful) {
                                    emitter.onNext(Unit)
                                } else {
                                    // A failed fetch is an error only when there is no earlier
                                    // fetch; otherwise previously activated values stay readable,
                                    // so a change is still signalled.
                                    if (hasNeverFetched(firebaseRemoteConfig)) {
                                        emitter.onError(Exception("Failed to fetch Firebase Remote Config values"))
                                    } else {
                                        emitter.onNext(Unit)
                                    }
                                }
                            }
                        }
            }

    override val contactHotlineWorkingTimesLink
        get() = getStringValue(firebaseRemoteConfig, "contactHotlineWorkingTimesLink")

    override val contactHotlineWorkingTimes
        get() = getStringValue(firebaseRemoteConfig, "contactHotlineWorkingTimes")

    override val contactFacebookDisplayName
        get() = getStringValue(firebaseRemoteConfig, "contactFacebookDisplayName")

    override val contactTwitterLink
        get() = getStringValue(firebaseRemoteConfig, "contactTwitterLink")

    override val supportedContentPageUrls: List<String>
        get() {
            // Read without getStringValue, so an unset key is not reported; splitting an empty
            // string gives a one-element list holding "", and items are not trimmed, e.g. "a, b"
            // gives ["a", " b"].
            val supportedContentPageUrls = firebaseRemoteConfig.getString("supportedContentPageUrls")
            return supportedContentPageUrls.split(",")
        }

    override val contactInstagramLink
        get() = getStringValue(firebaseRemoteConfig, "contactInstagramLink")

    override val isSideMenuAccessibilityEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuAccessibilityEnabled")

    override val contactInstagramDisplayName
        get() = getStringValue(firebaseRemoteConfig, "contactInstagramDisplayName")

    override val isLoginDisabled
        get() = firebaseRemoteConfig.getBoolean("isLoginDisabled")

    override val contactEmail
        get() = getStringValue(firebaseRemoteConfig, "contactEmail")

    override val contactFacebookLink
        get() = getStringValue(firebaseRemoteConfig, "contactFacebookLink")

    override val contactWebsite
        get() = getStringValue(firebaseRemoteConfig, "contactWebsite")

    // Both the flag and the text must be set; reading contactHotlineWorkingTimes here reports an
    // empty key to analytics on every access.
    override val isContactHotlineWorkingTimesTextEnabled
        get() = firebaseRemoteConfig.getBoolean("isContactHotlineWorkingTimesTextEnabled") && contactHotlineWorkingTimes.isNotEmpty()

    override val isContactHotlineWorkingTimesLinkEnabled
        get() = firebaseRemoteConfig.getBoolean("isContactHotlineWorkingTimesLinkEnabled") && contactHotlineWorkingTimesLink.isNotEmpty()

    // Expects defaultMapLocation as "latitude,longitude,zoom"; e.g. "52.5,13.4,12" gives
    // LatLng(52.5, 13.4), and fewer than three parts gives null.
    override val defaultLocation
        get() = getDefaultMapLocationParts()?.let {
            LatLng(it[0].toDouble(), it[1].toDouble())
        }

    // Third part of the same string, so "52.5,13.4,12" gives 12f; any parts after the third are
    // ignored by both properties.
    override val defaultZoom
        get() = getDefaultMapLocationParts()?.let {
            it[2].toFloat()
        }

    override val isSideMenuContactEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuContactEnabled")

    override val isSideMenuPaymentMethodsEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuPaymentMethodsEnabled")

    // getLong yields 0 for a missing key, and an explicit 0 looks the same, so either becomes the
    // default 2 after an analytics report; toInt keeps only the low 32 bits of larger values.
    override val userFeedbackDisplayTimespan
        get() = getLongValue(firebaseRemoteConfig, "userFeedbackDisplayTimespan", 2).toInt()

    override val contactTwitterDisplayName
        get() = getStringValue(firebaseRemoteConfig, "contactTwitterDisplayName")

    override val isSideMenuRateAppEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuRateAppEnabled")

    override val isSearchByTimeEnabled
        get() = firebaseRemoteConfig.getBoolean("isSearchByTimeEnabled")

    override val isSideMenuQuestionsEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuQuestionsEnabled")

    override val isSideMenuAboutUsEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuAboutUsEnabled")

    override val isRequestInvitationCodeEnabled
        get() = firebaseRemoteConfig.getBoolean("isRequestInvitationCodeEnabled")

    // True only when the flag is on and both display name and link are non-empty; the Twitter,
    // Facebook, email, website and hotline flags follow the same pattern.
    override val isInstagramEnabled
        get() = firebaseRemoteConfig.getBoolean("isInstagramEnabled") && contactInstagramDisplayName.isNotEmpty() && contactInstagramLink.isNotEmpty()

    override val isSideMenuTicketsEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuTicketsEnabled")

    override val isSideMenuServiceDisruptionsEnabled
        get() = firebaseRemoteConfig.getBoolean("isSideMenuServiceDisruptionsEnabled")

    override val isTwitterEnabled
        get() = firebaseRemoteConfig.getBoolean("isTwitterEnabled") && contactTwitterDisplayName.isNotEmpty() && contactTwitterLink.isNotEmpty()

    override val isSkipButtonVisible
        get() = firebaseRemoteConfig.getBoolean("isSkipButtonVisible")

    override val shouldSkipLogin
        get() = firebaseRemoteConfig.getBoolean("shouldSkipLogin")

    override val isContactHotlineEnabled
        get() = firebaseRemoteConfig.getBoolean("isContactHotlineEnabled") && contactHotlineNumber.isNotEmpty()

    override val isEmailEnabled
        get() = firebaseRemoteConfig.getBoolean("isEmailEnabled") && contactEmail.isNotEmpty()

    override val isUserFeedbackEnabled
        get() = firebaseRemoteConfig.getBoolean("isUserFeedbackEnabled")

    override val isWebsiteEnabled
        get() = firebaseRemoteConfig.getBoolean("isWebsiteEnabled") && contactWebsite.isNotEmpty()

    override val isFacebookEnabled
        get() = firebaseRemoteConfig.getBoolean("isFacebookEnabled") && contactFacebookDisplayName.isNotEmpty() && contactFacebookLink.isNotEmpty()

    override val contactHotlineNumber
        get() = getStringValue(firebaseRemoteConfig, "contactHotlineNumber")

    // Not an override, so it is reachable only through the concrete type, not through
    // AppConfiguration.
    val isAnalyticsEnabledByDefault
        get() = firebaseRemoteConfig.getBoolean("isAnalyticsEnabledByDefault")

    private fun getDefaultMapLocationParts(): List<String>? {
        val defaultMapLocationParts = getStringValue(firebaseRemoteConfig, "defaultMapLocation")
                .split(",")

        // An unset key arrives as "" and splits into one empty part, so it is reported twice: once
        // by getStringValue and once here.
        return if (defaultMapLocationParts.size < 3) {
            firebaseAnalyticsWrapper.recordException(RuntimeException("Firebase key ${"defaultMapLocation"} is not properly setup in the remote configuration"))
            null
        } else {
            defaultMapLocationParts
        }
    }

    // Zero counts as unset; the throw is caught just below, so reporting and fallback share one
    // path with any exception from getLong itself.
    private fun getLongValue(remoteConfig: FirebaseRemoteConfig, key: String, defaultValue: Long): Long {
        return try {
            val value = remoteConfig.getLong(key)
            if (value == 0L) {
                throw RuntimeException("Firebase key $key is not setup in the remote configuration")
            }
            value
        } catch (throwable: Throwable) {
            firebaseAnalyticsWrapper.recordException(throwable)
            defaultValue
        }
    }

    // Every caller keeps the default "", so an empty key still reads as "" but is also recorded to
    // analytics on each access.
    private fun getStringValue(remoteConfig: FirebaseRemoteConfig, key: String, defaultValue: String = ""): String {
        return try {
            val value = remoteConfig.getString(key)
            if (value.isEmpty()) {
                throw RuntimeException("Firebase key $key is not setup in the remote configuration")
            }
            value
        } catch (throwable: Throwable) {
            firebaseAnalyticsWrapper.recordException(throwable)
            defaultValue
        }
    }

    // Used only by onConfigurationChanged to decide whether a failed fetch is fatal.
    private fun hasNeverFetched(firebaseRemoteConfig: FirebaseRemoteConfig): Boolean {
        val info: FirebaseRemoteConfigInfo = firebaseRemoteConfig.info
        // True only when getFetchTimeMillis() on the info object returns -1.
        return info.fetchTimeMillis == -1L
    }
}
