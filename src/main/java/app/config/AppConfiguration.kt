package app.config

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable

/**
 * Holds the configuration values of the app.
 */
interface AppConfiguration {
    val isTrackingEnabled: Boolean
    val isAnalyticsEnabled: Boolean
    val isCrashReportingEnabled: Boolean
    val isRouteSharingEnabled: Boolean
    val isAutoLoginEnabled: Boolean
    val isBiometricEnabled: Boolean
    val isSearchHistoryEnabled: Boolean
    val isRideshareEnabled: Boolean
    val isRatingPromptEnabled: Boolean
    val isPushEnabled: Boolean
    val isChatEnabled: Boolean
    val isDebugLoggingEnabled: Boolean
    val isAccessibilityEnabled: Boolean
    val isSplashCustomUrlEnabled: Boolean
    val isLocationEnabled: Boolean
    val isOfflineModeEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isDarkModeEnabled: Boolean
    val isMapRotationEnabled: Boolean
    /**
     * Nullable like defaultLocation, so callers must supply their own zoom when it is null.
     */
    val defaultZoom: Float?
    val isPaymentEnabled: Boolean
    val supportedLanguages: List<String>
    val languageCode: String
    val userAgent: String
    val deviceModel: String
    val versionCode: Int
    val appVersionName: String
    val isProductionBuild: Boolean
    val isDebugBuild: Boolean
    val organizationId: String
    val baseUrl: String
    val defaultUrl: String
    val productionUrl: String
    val stagingUrl: String
    val devUrl: String
    val apiKey: String
    val defaultLocation: LatLng?
    /**
     * Emits Unit only; new values have to be read back from the properties above.
     */
    fun onConfigurationChanged(): Observable<Unit>
}
