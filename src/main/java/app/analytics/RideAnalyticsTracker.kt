/*
 * Turns ride planning, booking, rating and login screen actions into named Firebase analytics
 * events. Every public method funnels into the private logEvent, which asks the
 * AnalyticsController on each call and forwards to FirebaseAnalyticsWrapper only when analytics is
 * enabled. Methods that take a TransportMode build their event names with buildEventName, and a
 * few attach a Bundle holding one string parameter. No state is kept beyond the two injected
 * collaborators, so the methods can be called in any order and from any screen.
 */
package app.analytics

import android.os.Bundle
import app.analytics.consent.AnalyticsController
import app.analytics.firebase.FirebaseAnalyticsWrapper
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * Implements AnalyticsSender by mapping each callback to a fixed event name, so renaming an event
 * string changes how past and future data are grouped in Firebase.
 */
class RideAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalyticsWrapper,
    private val analyticsController: AnalyticsController
) : AnalyticsSender {

    // Joins the base event with the mode's type, sub type and the suffix, each prefixed by "_" when present
    private fun buildEventName(baseEvent: String, mode: TransportMode, suffix: String? = null): String {
        // For example, a mode with type X, no sub type and suffix "result" gives "view_X_result",
        // while null type, sub type and suffix leave just the base event.
        return baseEvent +
            (mode.type?.let { "_$it" } ?: "") +
            (mode.subType?.let { "_$it" } ?: "") +
            (suffix?.let { "_$it" } ?: "")
    }

    /**
     * Consent is read on every event rather than cached, so a call to enableAnalytics or
     * disableAnalytics takes effect from the next event without rebuilding this tracker.
     */
    private fun logEvent(eventName: String, params: Bundle? = null) {
        if (analyticsController.isAnalyticsEnabled()) {
            firebaseAnalytics.logEvent(eventName, params)
        }
    }

    override fun sendRouteSearch(startLat: Double, startLng: Double, endLat: Double, endLng: Double) =
        logEvent("search_routes")

    override fun trackRouteListShown() =
        logEvent("tap_book_button")

    override fun sendMapClearedEvent() =
        logEvent("set_location_from_map")

    override fun trackDepartureNow() =
        logEvent("depart_now")

    override fun logLocationPermissionGranted() =
        logEvent("allow_current_location")

    override fun trackModeSelection(mode: TransportMode) =
        logEvent(buildEventName("mode_tap", mode))

    override fun trackRouteIconClicked() =
        logEvent("edit_passengers")

    override fun trackTicketInfoClosed() =
        logEvent("cancel_passenger_change")

    override fun trackTicketsSaved() =
        logEvent("save_passenger_change")

    /**
     * Operator may be null; it is still put under the "operator" key, as a null value.
     */
    override fun trackRouteSelected(mode: TransportMode, operator: String?) =
        logEvent(
            buildEventName("scroll", mode, "result"),
            Bundle().apply { putString("operator", operator) }
        )

    override fun sendWheelchairRouteSearch() =
        logEvent("search_wheelchair_accessible_routes")

    override fun trackRouteExpanded(mode: TransportMode, operator: String?) =
        logEvent(
            buildEventName("view", mode, "result"),
            Bundle().apply { putString("operator", operator) }
        )

    override fun trackBottomDisclaimerAccepted() =
        logEvent("tap_request_ride_button")

    override fun trackBottomDisclaimerDeclined() =
        logEvent("tap_do_not_request_ride_button")

    override fun trackRideTooLongError() =
        logEvent("origin_destination_too_far")

    override fun trackRideTooShortError() =
        logEvent("origin_destination_too_close")

    /**
     * Sends the same event name as trackRideTooShortError.
     */
    override fun trackPointsTooClose() =
        logEvent("origin_destination_too_close")

    override fun trackOutOfRegionError() =
        logEvent("out_of_operating_area")

    override fun trackRideClosed() =
        logEvent("complete_rideshare")

    override fun trackNotDepartNowError() =
        logEvent("view_rideshare_result_with_time_error")

    override fun trackRouteBack() =
        logEvent("reset_time_from_rideshare_card")

    override fun trackTimePickerCancelled() =
        logEvent("cancel_time_change")

    override fun trackPlannerFieldClicked() =
        logEvent("planner_view")

    override fun trackTimePickerConfirmed() =
        logEvent("open_time_settings")

    override fun trackRegistration() =
        logEvent("user_signed_up")

    override fun sendCancelRideEvent() =
        logEvent("bookings_tap_cancel_button")

    override fun trackReasonPillsSelected() =
        logEvent("rate_reasons")

    override fun trackDepartFirst() =
        logEvent("depart_first_shortcut")

    override fun trackDepartSecond() =
        logEvent("depart_second_shortcut")

    override fun trackDepartThird() =
        logEvent("depart_third_shortcut")

    override fun trackArriveFirst() =
        logEvent("arrive_first_shortcut")

    override fun trackArriveSecond() =
        logEvent("arrive_second_shortcut")

    override fun trackArriveThird() =
        logEvent("arrive_third_shortcut")

    override fun trackErrorDialogShown() =
        logEvent("ride_not_available_anymore")

    override fun sendLoginClickedEvent() =
        logEvent("login_from_side_menu")

    override fun bookingRequestCancelled() =
        logEvent("ride_request_cancelled")

    override fun trackLoginRequired() =
        logEvent("login_from_rideshare_result")

    override fun trackDepartureLater() =
        logEvent("depart_later")

    override fun trackArrivalSearch() =
        logEvent("arrive_later")

    /**
     * The app name travels as the "app_name" parameter, not in the event name.
     */
    override fun trackDeepLinkOpened(appName: String) =
        logEvent("open_app_link", Bundle().apply { putString("app_name", appName) })

    override fun trackOptionsOpened() =
        logEvent("open_options_screen")

    override fun trackSuggestionSelected() =
        logEvent("set_location_from_list")

    override fun trackRideCancelled() =
        logEvent("ride_cancelled_by_driver")

    override fun bookingCancelledByUser() =
        logEvent("ride_cancelled_by_user")

    override fun trackRideshareUnavailableError() =
        logEvent("no_ride_available")

    override fun trackRidingExperienceClosed() =
        logEvent("exit_ride_screen")

    /**
     * Logs two events per rating, a generic one and one per star count, so 4 stars yields
     * "rate_ride" followed by "rate_ride_4_stars"; both pass the consent check separately.
     */
    override fun trackRatingSelected(stars: Int) {
        logEvent("rate_ride")
        logEvent("rate_ride_%d_stars".format(stars))
    }

    override fun trackImprovementsEntered() =
        logEvent("rate_comment")

    override fun trackFeedbackDismissed() =
        logEvent("rate_dismiss")

    override fun login() =
        logEvent("skip_login")

    /**
     * Sends the same event name as login.
     */
    override fun trackLoginSuccess() =
        logEvent("skip_login")

    override fun trackCancelRideClick() =
        logEvent("cancel_button_tapped")

    override fun sendBookingsButtonTapped() =
        logEvent("open_bookings_screen")

    override fun trackQuariRixClosed() =
        logEvent("close_bookings_screen")

    override fun trackTicketReminderAccepted() =
        logEvent("open_ticket_app_from_reminder")

    override fun trackTicketReminderDismissed() =
        logEvent("dismiss_ticket_reminder")

    override fun trackTicketReminderDeclined() =
        logEvent("hide_ticket_reminder_forever")

    override fun trackDeepLink() =
        logEvent("open_ticket_app_from_ride_screen")

    override fun trackActiveRideCardClosed() =
        logEvent("open_ride_from_ride_card")

    override fun rejectedRideDismissed() =
        logEvent("dismiss_rejected_ride")

    override fun upcomingRideDismissed() =
        logEvent("dismiss_failed_ride")
}
