/*
 * Read-only feature flags, contact details and map defaults for the app, plus a stream that
 * signals changes. Implementations supply every value, and callers can read the properties again
 * when onConfigurationChanged emits. None of the properties has a default in the interface.
 */
package app.config

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable

/**
 * Holds the configuration values of the app.
 */
interface AppConfiguration {
    /**
     * Each is- or should- flag is a non-null Boolean, so an implementation must decide every
     * feature one way or the other.
     */
    val isEmailEnabled: Boolean
    val isInstagramEnabled: Boolean
    val isWebsiteEnabled: Boolean
    val shouldSkipLogin: Boolean
    val isSideMenuAccessibilityEnabled: Boolean
    val isSideMenuTicketsEnabled: Boolean
    val isLoginDisabled: Boolean
    val isSideMenuServiceDisruptionsEnabled: Boolean
    val isSearchByTimeEnabled: Boolean
    val isSideMenuQuestionsEnabled: Boolean
    val isContactHotlineEnabled: Boolean
    val isContactHotlineWorkingTimesLinkEnabled: Boolean
    val isRequestInvitationCodeEnabled: Boolean
    val isUserFeedbackEnabled: Boolean
    val isSkipButtonVisible: Boolean
    val isSideMenuRateAppEnabled: Boolean
    val isSideMenuAboutUsEnabled: Boolean
    val isContactHotlineWorkingTimesTextEnabled: Boolean
    val isTwitterEnabled: Boolean
    /**
     * Nullable like defaultLocation, so callers must supply their own zoom when it is null.
     */
    val defaultZoom: Float?
    val isFacebookEnabled: Boolean
    val supportedContentPageUrls: List<String>
    /**
     * The contact values are non-null Strings, so an implementation that has nothing to show must
     * still return a string rather than null.
     */
    val contactHotlineNumber: String
    val contactEmail: String
    val contactWebsite: String
    val userFeedbackDisplayTimespan: Int
    val contactTwitterDisplayName: String
    val isSideMenuContactEnabled: Boolean
    val isSideMenuPaymentMethodsEnabled: Boolean
    val contactHotlineWorkingTimesLink: String
    val contactInstagramDisplayName: String
    val contactInstagramLink: String
    val contactFacebookDisplayName: String
    val contactFacebookLink: String
    val contactHotlineWorkingTimes: String
    val contactTwitterLink: String
    /**
     * When this is null, the app has no configured starting map position.
     */
    val defaultLocation: LatLng?
    fun onConfigurationChanged(): Observable<Unit>
}
