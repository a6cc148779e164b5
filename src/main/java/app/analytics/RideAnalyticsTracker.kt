package app.analytics

import android.os.Bundle
import app.analytics.consent.AnalyticsController
import app.analytics.firebase.FirebaseAnalyticsWrapper
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * Every event passes through logEvent, so nothing reaches Firebase unless the consent controller
 * reports analytics as enabled.
 */
class RideAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalyticsWrapper,
    private val analyticsController: AnalyticsController
) : AnalyticsSender {

    // Joins the base event with the mode's type, sub type and the suffix, each prefixed by "_" when present
    private fun buildEventName(baseEvent: String, mode: TransportMode, suffix: String? = null): String {
        // A null part adds neither text nor underscore. For example, "scroll" with type "bus", no
        // sub type and suffix "result" gives "scroll_bus_result".
        return baseEvent +
            (mode.type?.let { "_$it" } ?: "") +
            (mode.subType?.let { "_$it" } ?: "") +
            (suffix?.let { "_$it" } ?: "")
    }

    private fun logEvent(eventName: String, params: Bundle? = null) {
        // Consent is read again for every event, so a change of choice applies from the next call
        // on.
        if (analyticsController.isAnalyticsEnabled()) {
            firebaseAnalytics.logEvent(eventName, params)
        }
    }

    /**
     * The coordinates are accepted but not sent; only the event name is logged.
     */
    override fun trackSearchRoutes(startLat: Double, startLng: Double, endLat: Double, endLng: Double) =
        logEvent("search_routes")

    override fun trackTapBookButton() =
        logEvent("tap_book_button")

    override fun trackSetLocationFromMap() =
        logEvent("set_location_from_map")

    override fun trackDepartNow() =
        logEvent("depart_now")

    override fun trackAllowCurrentLocation() =
        logEvent("allow_current_location")

    /**
     * The event name varies with the mode's type and sub type, so each mode is counted under its
     * own event.
     */
    override fun trackModeTap(mode: TransportMode) =
        logEvent(buildEventName("mode_tap", mode))

    override fun trackEditPassengers() =
        logEvent("edit_passengers")

    override fun trackCancelPassengerChange() =
        logEvent("cancel_passenger_change")

    override fun trackSavePassengerChange() =
        logEvent("save_passenger_change")

    /**
     * The operator may be null, and the key is still added to the bundle with a null value.
     */
    override fun trackScrollResult(mode: TransportMode, operator: String?) =
        logEvent(
            buildEventName("scroll", mode, "result"),
            Bundle().apply { putString("operator", operator) }
        )

    override fun trackSearchWheelchairAccessibleRoutes() =
        logEvent("search_wheelchair_accessible_routes")

    override fun trackViewResult(mode: TransportMode, operator: String?) =
        logEvent(
            buildEventName("view", mode, "result"),
            Bundle().apply { putString("operator", operator) }
        )

    override fun trackTapRequestRideButton() =
        logEvent("tap_request_ride_button")

    override fun trackTapDoNotRequestRideButton() =
        logEvent("tap_do_not_request_ride_button")

    override fun trackOriginDestinationTooFar() =
        logEvent("origin_destination_too_far")

    override fun trackOriginDestinationTooClose() =
        logEvent("origin_destination_too_close")

    override fun trackOutOfOperatingArea() =
        logEvent("out_of_operating_area")

    override fun trackCompleteRideshare() =
        logEvent("complete_rideshare")

    override fun trackViewRideshareResultWithTimeError() =
        logEvent("view_rideshare_result_with_time_error")

    override fun trackResetTimeFromRideshareCard() =
        logEvent("reset_time_from_rideshare_card")

    override fun trackCancelTimeChange() =
        logEvent("cancel_time_change")

    override fun trackPlannerView() =
        logEvent("planner_view")

    override fun trackOpenTimeSettings() =
        logEvent("open_time_settings")

    override fun trackUserSignedUp() =
        logEvent("user_signed_up")

    override fun trackBookingsTapCancelButton() =
        logEvent("bookings_tap_cancel_button")

    override fun trackRateReasons() =
        logEvent("rate_reasons")

    override fun trackDepartFirstShortcut() =
        logEvent("depart_first_shortcut")

    override fun trackDepartSecondShortcut() =
        logEvent("depart_second_shortcut")

    override fun trackDepartThirdShortcut() =
        logEvent("depart_third_shortcut")

    override fun trackArriveFirstShortcut() =
        logEvent("arrive_first_shortcut")

    override fun trackArriveSecondShortcut() =
        logEvent("arrive_second_shortcut")

    override fun trackArriveThirdShortcut() =
        logEvent("arrive_third_shortcut")

    override fun trackRideNotAvailableAnymore() =
        logEvent("ride_not_available_anymore")

    override fun trackLoginFromSideMenu() =
        logEvent("login_from_side_menu")

    override fun trackRideRequestCancelled() =
        logEvent("ride_request_cancelled")

    override fun trackLoginFromRideshareResult() =
        logEvent("login_from_rideshare_result")

    override fun trackDepartLater() =
        logEvent("depart_later")

    override fun trackArriveLater() =
        logEvent("arrive_later")

    /**
     * The app name travels as a parameter, so all apps share one event name.
     */
    override fun trackOpenAppLink(appName: String) =
        logEvent("open_app_link", Bundle().apply { putString("app_name", appName) })

    override fun trackOpenOptionsScreen() =
        logEvent("open_options_screen")

    override fun trackSetLocationFromList() =
        logEvent("set_location_from_list")

    override fun trackRideCancelledByDriver() =
        logEvent("ride_cancelled_by_driver")

    override fun trackRideCancelledByUser() =
        logEvent("ride_cancelled_by_user")

    override fun trackNoRideAvailable() =
        logEvent("no_ride_available")

    override fun trackExitRideScreen() =
        logEvent("exit_ride_screen")

    /**
     * Each rating logs two events: one counting all ratings and one per star value. For example, 4
     * stars logs "rate_ride" and "rate_ride_4_stars".
     */
    override fun trackRateRideStars(stars: Int) {
        logEvent("rate_ride")
        logEvent("rate_ride_%d_stars".format(stars))
    }

    override fun trackRateComment() =
        logEvent("rate_comment")

    override fun trackRateDismiss() =
        logEvent("rate_dismiss")

    override fun trackSkipLogin() =
        logEvent("skip_login")

    override fun trackCancelButtonTapped() =
        logEvent("cancel_button_tapped")

    override fun trackOpenBookingsScreen() =
        logEvent("open_bookings_screen")

    override fun trackCloseBookingsScreen() =
        logEvent("close_bookings_screen")

    override fun trackOpenTicketAppFromReminder() =
        logEvent("open_ticket_app_from_reminder")

    override fun trackDismissTicketReminder() =
        logEvent("dismiss_ticket_reminder")

    override fun trackHideTicketReminderForever() =
        logEvent("hide_ticket_reminder_forever")

    override fun trackOpenTicketAppFromRideScreen() =
        logEvent("open_ticket_app_from_ride_screen")

    override fun trackOpenRideFromRideCard() =
        logEvent("open_ride_from_ride_card")

    override fun trackDismissRejectedRide() =
        logEvent("dismiss_rejected_ride")

    override fun trackDismissFailedRide() =
        logEvent("dismiss_failed_ride")
}
