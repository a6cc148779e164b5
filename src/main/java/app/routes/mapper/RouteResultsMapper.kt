/*
 * Turns a RouteResults response into the list of RouteModel items for a route list, one item per
 * route and in the same order. A route without errors becomes a NormalRouteModel built by small
 * helpers that derive time labels, price text, passenger counts, horizontal and vertical segment
 * rows, checkout text and shared-vehicle details. A route with errors becomes an ErrorRouteModel
 * whose type and button come from the first error's code, and some codes also send an analytics
 * event. Time labels read the injected Clock, and booking text depends on login state and the
 * active payment method. The mapper keeps no mutable state of its own, so each call rebuilds the
 * list from the given data and the current values of its collaborators.
 */
package app.routes.mapper

import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.core.di.TimeUtils
import app.core.di.TimeUtils.Companion.toMinutes
import app.core.di.dateInFuture
import app.core.di.changePlaceholdersTextColor
import app.core.di.changePlaceholdersTextStyle
import app.core.di.formatCount
import app.core.di.formatAsTime
import app.core.di.formatToDisplayableTime
import app.core.di.formatWithPattern
import app.core.di.isNow
import app.core.di.isToday
import app.core.resources.Clock
import app.core.storage.IntentHelper
import app.di.settings2.UserAccountPersister
import app.payment.braintree.CardTypeMapper
import app.payments.data.PaymentsInteractor
import app.booking.route.ConnectRepository
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.links.Link
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.displayableLastFourDigits
import io.dortatia.connect.data.payments.hasIcon
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.RouteProperties
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.Stop
import io.dortatia.connect.data.routes.calculateDisruption
import io.dortatia.connect.data.routes.containsPublicTransportTicketTariffs
import io.dortatia.connect.data.routes.getFirstPublicTransportTariffTicket
import io.dortatia.connect.data.routes.getFirstTransportationSegment
import io.dortatia.connect.data.routes.getTicketRequiredButtonDisclaimerText
import io.dortatia.connect.data.routes.isDisplayableInOverview
import io.dortatia.connect.data.routes.isRideshare
import io.dortatia.connect.data.routes.isSharedVehicle
import io.dortatia.connect.data.routes.isTransportationSegment
import io.dortatia.connect.data.routes.parsedColor
import io.dortatia.connect.data.routes.getPrice
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.model.DeepLinkModel
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.PhoneNumberModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModelType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehicleDropOffDetailsModel
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehicleModel
import io.dortatia.connect.mainScreen.features.routes.model.SharedVehiclePickUpDetailsModel
import java.text.MessageFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RouteResultsMapper(
    private val resources: Resources,
    private val analyticsSender: AnalyticsSender,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val cardTypeToIconMapper: CardTypeMapper,
    private val mainScreenInteractor: ConnectRepository,
    private val paymentsInteractor: PaymentsInteractor,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val appConfiguration: AppConfiguration,
    private val intentHelper: IntentHelper,
    private val clock: Clock,
    private val application: Application
) : BaseRouteResultsMapper<List<RouteModel>> {

    /**
     * Threshold for formatEtaRange, equal to 300000 ms; an ETA at or below it is shown as "<5"
     * rather than as a range.
     */
    private val fiveMinutesMillis: Long = TimeUnit.MINUTES.toMillis(5)

    /**
     * Walks the routes once and emits exactly one model per route, so the output list has the same
     * size and order as dataModel.routes.
     */
    override fun mapDataModelToViewModel(dataModel: RouteResults): List<RouteModel> {
        val viewList = mutableListOf<RouteModel>()
        // Computed once for the whole response, because every model in the list shares the same
        // comparison-bar visibility.
        val areRouteTypesMixed = hasMixedRouteTypes(dataModel.routes)

        dataModel.routes.forEach { route ->
            val comparisonBarHeight = if (areRouteTypesMixed) resources.getDimensionPixelSize(R.dimen.comparison_bar_total_height) else 0

            if (route.errors.isEmpty()) {
                // Assumes the route has at least one segment and each segment at least one stop;
                // first() throws on an empty list.
                val departureTime = route.segments.first().stops.first().scheduledTimeRounded.time
                val arrivalTime = route.segments.last().stops.last().scheduledTimeRounded.time

                // Duration comes from scheduled times, while the displayed duration string below
                // uses the estimated times, so the two can differ when a route is delayed.
                val travelTimeMinutes = (arrivalTime - departureTime).toMinutes()

                val estimatedDepartureTime = route.segments.first().stops.first().estimatedTimeRounded.time
                val estimatedArrivalTime = route.segments.last().stops.last().estimatedTimeRounded.time

                // Either the sum of the selected tariffs' passenger counts or 1 when the route has
                // no selected tariffs.
                val passengerCount = countPassengers(route)

                // Several helpers here (formatPriceLabel, hasWheelchairOption, isRideshare) run
                // more than once per route; they only read data, so calling them again gives the
                // same result.
                val normalRoute = NormalRouteModel(
                    transportMode = TransportMode(route.type, route.subtype),
                    isComparisonBarVisible = areRouteTypesMixed,
                    comparisonBarHeight = comparisonBarHeight,
                    title = route.name.orEmpty(),
                    subtitle = buildDepartureLabel(route),
                    isWheelchairIconVisible = hasWheelchairOption(route.properties),
                    durationInMinutes = travelTimeMinutes,
                    durationInMinutesString = formatTravelTime(route, estimatedDepartureTime, estimatedArrivalTime),
                    disruptionTime = formatDisruption(route),
                    price = formatPriceLabel(route),
                    fareName = route.fares.firstOrNull()?.name,
                    fareTariffs = route.fares.firstOrNull()?.description,
                    isFareInformationVisible = formatPriceLabel(route).isNotEmpty(),
                    numberOfPassengers = formatPassengerCount(passengerCount),
                    numberOfPassengersContentDescription = describePassengers(passengerCount),
                    segmentHorizontalModels = buildHorizontalSegments(route),
                    segmentVerticalModels = buildVerticalSegments(route, hasWheelchairOption(route.properties)),
                    isBookable = route.isRideshare(),
                    checkoutComponentModel = buildCheckoutComponent(route),
                    isBottomSpaceVisible = route.isRideshare(),
                    sharedVehicleModel = buildSharedVehicleDetails(route),
                    sharedVehiclePickUpDetailsModel = buildPickUpDetails(route),
                    sharedVehicleDropOffDetailsModel = buildDropOffDetails(route),
                    operatorName = getFirstOperatorName(route),
                    hasDeepLinks = route.links.isNotEmpty(),
                    deepLinkModels = buildDeepLinks(route.links),
                    phoneNumberModels = buildPhoneNumbers(route)
                )
                viewList.add(normalRoute)
            } else {
                // Only the first error decides the shown type, texts and button; later errors in
                // the list are ignored.
                val routeError = route.errors.first()
                // Defaults used when the code matches no branch below: a generic error with no
                // action button.
                var routeType = RouteType.GENERIC_ERROR
                var actionButtonText = ""
                var needsActionButton = false
                var hasNumberOfPassengers = false
                var numberOfPassengersText = ""
                var numberOfPassengersContentDescription = ""

                val regionId = route.properties?.regionId
                // Passenger info is offered on the second button only when the route carries a
                // non-empty region id; the count then comes from the repository's primary tariff
                // rather than from the route.
                if (!regionId.isNullOrEmpty()) {
                    val passengerCount = mainScreenInteractor.primaryTariffPassengerCount
                    numberOfPassengersContentDescription = describePassengers(passengerCount)
                    numberOfPassengersText = formatPassengerCount(passengerCount)
                    hasNumberOfPassengers = true
                }

                // The wheelchair icon for error routes comes from the saved accessibility options,
                // not from the route's own properties as in the normal case.
                val savedAccessibilityOptions = backendConfigurationInteractor.getSavedBookableAccessibilityOptions()
                // A null saved list counts as no wheelchair requirement.
                val needsBarrierFreeRoute = savedAccessibilityOptions?.any { it.name == "wheelchair" } ?: false

                // Each known code selects a RouteType, a button label and whether the button is
                // shown; only some branches also send an analytics event.
                when (routeError.code) {
                    "DRT011" -> {
                        routeType = RouteType.OUT_OF_REGION_ERROR
                        actionButtonText = resources.getString(R.string.adjust_search)
                        needsActionButton = true
                        analyticsSender.trackOutOfRegionError()
                    }
                    "DRT010" -> {
                        routeType = RouteType.RIDESHARE_UNAVAILABLE_ERROR
                        actionButtonText = resources.getString(R.string.refresh_search)
                        needsActionButton = true
                        analyticsSender.trackRideshareUnavailableError()
                    }
                    "DRT014" -> {
                        routeType = RouteType.RIDE_TOO_SHORT_ERROR
                        actionButtonText = resources.getString(R.string.adjust_search)
                        needsActionButton = true
                        analyticsSender.trackRideTooShortError()
                    }
                    "DRT083" -> {
                        routeType = RouteType.RIDE_TOO_LONG_ERROR
                        actionButtonText = resources.getString(R.string.adjust_search)
                        needsActionButton = true
                        analyticsSender.trackRideTooLongError()
                    }
                    "CON004", "CON005" -> {
                        // Both codes map to the same type, and no analytics event is sent for
                        // them.
                        routeType = RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR
                        actionButtonText = resources.getString(R.string.depart_now)
                        needsActionButton = true
                    }
                    "DRT088", "DRT126", "DRT127" -> {
                        routeType = RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR
                        actionButtonText = resources.getString(R.string.adjust_time)
                        // The time-adjust button is shown only when both the backend and the app
                        // configuration allow searching by time.
                        needsActionButton = backendConfigurationInteractor.isSearchByTimeAllowed && appConfiguration.isSearchByTimeEnabled
                        // Overrides the region check above, so the passenger button never appears
                        // for these codes even when a region id is present.
                        hasNumberOfPassengers = false
                    }
                }

                val errorRoute = ErrorRouteModel(
                    type = routeType,
                    transportMode = TransportMode(route.type, route.subtype),
                    isComparisonBarVisible = areRouteTypesMixed,
                    comparisonBarHeight = comparisonBarHeight,
                    title = route.name.orEmpty(),
                    subtitle = routeError.userFriendly.title,
                    description = routeError.userFriendly.description,
                    showButtons = needsActionButton,
                    mainButtonText = actionButtonText,
                    showSecondButton = hasNumberOfPassengers,
                    secondButtonText = numberOfPassengersText,
                    secondButtonContentDescription = numberOfPassengersContentDescription,
                    isWheelchairIconVisible = needsBarrierFreeRoute
                )
                viewList.add(errorRoute)
            }
        }

        return viewList
    }

    /**
     * Only segments that pass isDisplayableInOverview are shown, and their position types are
     * computed against this filtered list, not against all segments.
     */
    private fun buildHorizontalSegments(route: Route) =
        route.segments
            .filter { it.isDisplayableInOverview() }
            .let { segments ->
                segments.map { segment ->
                    val durationMinutes = TimeUtils.minutesBetween(segment.stops.first().scheduledTimeRounded.time, segment.stops.last().scheduledTimeRounded.time)

                    SegmentHorizontalModel(
                        type = horizontalSegmentTypeFor(segments.size, segments.indexOf(segment)),
                        name = segment.shortName.orEmpty(),
                        color = segment.parsedColor(),
                        duration = durationMinutes,
                        isNameVisible = segment.type.isSolidSegment(),
                        lineViewType = segment.type.lineViewTypeFor(),
                        segmentNameBackgroundResId = segmentBackgroundFor(segment.type)
                    )
                }
            }

    /**
     * True only when one of the route's bookable accessibility options has an id that matches a
     * backend option named "wheelchair"; a null properties object or option list gives false.
     */
    private fun hasWheelchairOption(properties: RouteProperties?): Boolean {
        properties?.bookableAccessibilityOptions?.forEach { accessibilityOption ->
            backendConfigurationInteractor.bookableAccessibilityOptions.find { it.id == accessibilityOption.id && it.name == "wheelchair" }?.let { return true }
        }
        return false
    }

    /**
     * Uses the first operator of the first transportation segment; yields an empty string when
     * there is no such segment, operator or name.
     */
    private fun getFirstOperatorName(route: Route) =
        route.getFirstTransportationSegment()?.operators?.firstOrNull()?.name.orEmpty()

    /**
     * Builds one deep-link model per link, with the link's app name inserted into the launch
     * button text.
     */
    private fun buildDeepLinks(links: List<Link>) =
        links.map { link ->
            val deepLinkIntent = intentHelper.getDeepLinkIntent(link)
            DeepLinkModel(
                buttonText = resources.getString(R.string.launch_app, link.appName),
                intent = deepLinkIntent,
                appName = link.appName)
        }

    /**
     * Only operators of the first transportation segment are considered, and an operator without a
     * phone number is skipped, so the list may be empty.
     */
    private fun buildPhoneNumbers(route: Route): List<PhoneNumberModel> {
        val operators = route.getFirstTransportationSegment()?.operators
        val result = mutableListOf<PhoneNumberModel>()
        operators?.forEach { operator ->
            operator.phone?.let { phone ->
                intentHelper.buildIntent(Intent.ACTION_VIEW, "tel:$phone").let { intentHelper ->
                    result.add(PhoneNumberModel(operator.name, intentHelper))
                }
            }
        }

        return result
    }

    /**
     * The text is also used to decide isFareInformationVisible, so an empty result hides the fare
     * block.
     */
    private fun formatPriceLabel(route: Route) =
        if (isPublicTransportTicketFree(route)) {
            route.getFirstPublicTransportTariffTicket()?.name.orEmpty()
        } else {
            route.getPrice().getFormattedPrice()
        }

    // A free route that still contains public transport ticket tariffs
    private fun isPublicTransportTicketFree(route: Route): Boolean {
        val price = route.getPrice()
        // A null price is never treated as free, so it falls through to the formatted-price path
        // in callers.
        return price != null && price.amount == 0 && route.containsPublicTransportTicketTariffs()
    }

    /**
     * Produces the rideshare subtitle; the chosen time parts are set in bold through
     * changePlaceholdersTextStyle.
     */
    private fun buildPickUpLabel(route: Route): SpannableStringBuilder {
        val now = clock.timeMillis
        // The pick-up time is the first stop of the first transportation segment, or of the first
        // segment when none is a transportation segment.
        val departureTime = getDepartureTime(route.segments)

        // Cases are checked in order: same day, next day, within a week, otherwise a full date, so
        // a departure tomorrow never reaches the weekday branch.
        return when {
            TimeUtils.isSameDay(now, departureTime.time) -> {
                val twentyMinutesFromNow = clock.calendar.dateInFuture(20)

                // A same-day departure at or before the cutoff from dateInFuture(20) shows a
                // relative duration; a later one that day shows the exact clock time.
                if (departureTime <= twentyMinutesFromNow) {
                    // Remaining time is the departure minus the Clock's current millis, formatted
                    // by TimeUtils.formatDuration.
                    val timeLeftFromNow = TimeUtils.formatDuration(resources, departureTime.time - now)
                    resources.getString(R.string.pick_up_today_in_min).changePlaceholdersTextStyle(Typeface.BOLD, timeLeftFromNow)
                } else {
                    resources.getString(R.string.pick_up_today_at_exactly).changePlaceholdersTextStyle(Typeface.BOLD, departureTime.formatAsTime())
                }
            }
            TimeUtils.isConsecutiveDay(now, departureTime.time) -> {
                resources.getString(R.string.pick_up_on_date_at_time).changePlaceholdersTextStyle(Typeface.BOLD, resources.getString(R.string.tomorrow_date_placeholder), departureTime.formatAsTime())
            }
            // Within the week only the weekday abbreviation ("E") is shown; beyond that the
            // pattern "E, MMM d" adds the month and day.
            TimeUtils.isWithinWeek(now, departureTime.time) -> resources.getString(R.string.pick_up_on_date_at_time).changePlaceholdersTextStyle(Typeface.BOLD, departureTime.formatWithPattern("E"), departureTime.formatAsTime())
            else -> resources.getString(R.string.pick_up_on_date_at_time).changePlaceholdersTextStyle(Typeface.BOLD, departureTime.formatWithPattern("E, MMM d"), departureTime.formatAsTime())
        }
    }

    /**
     * Shared by the pick-up and departure labels so both use the same reference stop; throws when
     * the route has no segments.
     */
    private fun getDepartureTime(segments: List<Segment>) =
        (segments.firstOrNull { it.isTransportationSegment() } ?: segments.first()).stops.first().scheduledTimeRounded

    /**
     * A null price has a null amount, which is not 0, so it counts as payable; in every case the
     * user must also be logged in.
     */
    private fun isBookable(route: Route) = (route.getPrice()?.amount != 0 || route.containsPublicTransportTicketTariffs()) && userAccountPersisterHelper.isLoggedIn()

    /**
     * Chooses the plural form by count and also inserts the count; for example 3 selects the
     * "other" form with 3 filled in.
     */
    private fun formatPassengerCount(passengerCount: Int) = resources.getQuantityString(R.plurals.numberOfPassengers, passengerCount, passengerCount)

    /**
     * Only a count of exactly 1 uses a separate accessibility string; every other count reuses the
     * visible plural text.
     */
    private fun describePassengers(passengerCount: Int): String = when (passengerCount) {
        1 -> resources.getString(R.string.one_passenger_content_description)
        else -> formatPassengerCount(passengerCount)
    }

    /**
     * Example: tariffs with counts 2 and 1 give 3; an empty tariff list gives 0; a missing list
     * gives 1.
     */
    private fun countPassengers(route: Route): Int {
        val selectedTariffs = route.properties?.selectedTariffs ?: return 1
        var passengerCount = 0
        selectedTariffs.forEach { passengerCount += it.passengerCount }
        return passengerCount
    }

    /**
     * Only rideshare routes with a latest arrival time on their last stop get a range; all other
     * routes show the whole minutes between the given times.
     */
    private fun formatTravelTime(route: Route, departureTime: Long, arrivalTime: Long) = if (route.isRideshare()) {
        val latestArrivalTime = route.segments.last().stops.last().latestTimeRounded?.time

        if (latestArrivalTime != null) {
            formatEtaRange(departureTime, arrivalTime, latestArrivalTime)
        } else {
            formatCount((arrivalTime - departureTime).toMinutes())
        }
    } else {
        formatCount((arrivalTime - departureTime).toMinutes())
    }

    /**
     * Example: departure 10:00, estimated arrival 10:25 and latest arrival 10:40 give an ETA of 25
     * minutes, so the result is "25 - 40"; with the latest arrival also at 10:25 it is "25".
     */
    private fun formatEtaRange(estimatedDepartureTime: Long, estimatedArrivalTime: Long, latestArrivalTime: Long): String {
        val eta = estimatedArrivalTime - estimatedDepartureTime
        // An ETA of exactly five minutes is not greater than the threshold, so it also gives "<5".
        return if (eta > fiveMinutesMillis) {
            // Minutes are truncated, so 25 min 59 s becomes 25.
            val etaMin = TimeUnit.MILLISECONDS.toMinutes(eta)
            val latestEtaMin = TimeUnit.MILLISECONDS.toMinutes(latestArrivalTime - estimatedDepartureTime)

            if (etaMin == latestEtaMin) {
                etaMin.toString()
            } else {
                "$etaMin - $latestEtaMin"
            }
        } else "<5"
    }

    private fun formatDisruption(route: Route): String {
        // The delay of the first stop of the first transportation segment; routes without such a
        // segment count as 0 and get an empty string.
        val disruptionTimeInMin = route.getFirstTransportationSegment()?.stops?.first()?.calculateDisruption() ?: 0
        return formatDisruption(disruptionTimeInMin).orEmpty()
    }

    private fun buildDepartureLabel(route: Route): SpannableStringBuilder {
        // A Calendar is needed because isNow, isToday and formatToDisplayableTime take a Calendar
        // rather than a Date.
        val departureTimeCalendar = Calendar.getInstance().also {
            it.time = getDepartureTime(route.segments)
        }

        // Picks the template whose placeholders are filled below; the rideshare entry is empty
        // because that case is answered by buildPickUpLabel instead.
        val departureLabel = when {
            route.isRideshare() -> ""
            route.isSharedVehicle() -> resources.getString(R.string.walk_away)
            isNow(departureTimeCalendar) -> resources.getString(R.string.departure)
            isToday(departureTimeCalendar) -> resources.getString(R.string.departure_at)
            else -> resources.getString(R.string.departure_on)
        }
        // Formatted even for rideshare and shared-vehicle routes, where it is not used.
        val departureTime = departureTimeCalendar.formatToDisplayableTime(resources)
        val segments = route.segments

        return when {
            route.isRideshare() -> buildPickUpLabel(route)
            route.isSharedVehicle() -> {
                // For shared vehicles the bold value is a duration: the estimated time from the
                // first to the last stop of the first segment, not a clock time.
                val pickupStop = segments.first().stops
                val departureTimeFormatted =
                    TimeUtils.formatDuration(resources, pickupStop.last().estimatedTimeRounded.time - pickupStop.first().estimatedTimeRounded.time)

                departureLabel.changePlaceholdersTextStyle(Typeface.BOLD, departureTimeFormatted)
            }
            else -> departureLabel.changePlaceholdersTextStyle(Typeface.BOLD, departureTime)
        }
    }

    /**
     * Combines the active payment method with the route's price state into the checkout row and
     * the book button label.
     */
    private fun buildCheckoutComponent(route: Route): NormalRouteModel.CheckoutComponentModel {
        val paymentMethod = paymentsInteractor.getActivePaymentMethod()
        val paymentMethodText: String
        val paymentMethodResource: Int

        // A free route with public transport tariffs shows the ticket icon and ticket name instead
        // of the user's payment method.
        if (isPublicTransportTicketFree(route)) {
            paymentMethodResource = R.drawable.icon_ticket_payment
            paymentMethodText = route.getFirstPublicTransportTariffTicket()?.name.orEmpty()
        } else {
            paymentMethodResource = getPaymentIconResource(paymentMethod)
            paymentMethodText = describePaymentMethod(paymentMethod)
        }

        return NormalRouteModel.CheckoutComponentModel(
            bookButtonText = buildBookButtonLabel(route),
            isPaymentTypeVisible = isBookable(route),
            isPaymentTypeImageVisible = paymentMethod.hasIcon() || isPublicTransportTicketFree(route),
            paymentTypeImageResourceId = paymentMethodResource,
            paymentType = paymentMethodText)
    }

    /**
     * Credit cards map their card type to an icon through the card type mapper, PayPal has a fixed
     * icon, and any other or missing method gives -1.
     */
    private fun getPaymentIconResource(paymentMethod: PaymentMethod?) =
        when (paymentMethod?.type) {
            "credit_card" -> cardTypeToIconMapper.getCardTypeId(paymentMethod?.properties?.cardType.orEmpty())
            "paypal" -> R.drawable.icon_paypal
            else -> -1
        }

    /**
     * Credit cards show their displayable last four digits, PayPal shows the account email, cash
     * and in-vehicle card show fixed strings, and anything else or null gives an empty string.
     */
    private fun describePaymentMethod(paymentMethod: PaymentMethod?) =
        when (paymentMethod?.type) {
            "credit_card" -> paymentMethod?.properties.displayableLastFourDigits()
            "paypal" -> paymentMethod?.properties?.email.orEmpty()
            "cash" -> resources.getString(R.string.cash)
            "card_in_vehicle" -> resources.getString(R.string.card_in_vehicle_short)
            else -> ""
        }

    /**
     * Logged-out users always see the log-in prompt; the price and time checks apply only when
     * logged in.
     */
    private fun buildBookButtonLabel(route: Route) =
        if (userAccountPersisterHelper.isLoggedIn()) {
            val requestTime = route.properties?.processingTime?.time
            // When the processing time lies more than 30 minutes ahead by minutesBetween, the
            // label asks to request the ride instead of showing a price.
            val buttonText = if (requestTime != null && TimeUtils.minutesBetween(clock.timeMillis, requestTime) > 30) {
                resources.getString(R.string.request_this_ride)
            } else {
                // A price of 0 gives book-now with tariffs or book-for-free without; any other
                // amount, including a null price, gives the pay label with the formatted price
                // inserted.
                when (route.getPrice()?.amount) {
                    0 -> if (route.containsPublicTransportTicketTariffs()) {
                        resources.getString(R.string.book_now)
                    } else {
                        resources.getString(R.string.book_for_free)
                    }
                    else -> resources.getString(R.string.book_and_pay, route.getPrice().getFormattedPrice())
                }
            }

            // The disclaimer is appended to the label and recolored semi-transparent white so it
            // reads as secondary text; an empty disclaimer leaves the label unchanged.
            val ticketDisclaimerText = route.getTicketRequiredButtonDisclaimerText(resources)
            "$buttonText$ticketDisclaimerText".changePlaceholdersTextColor(
                ContextCompat.getColor(application, R.color.semi_transparent_white),
                ticketDisclaimerText)
        } else {
            SpannableStringBuilder(resources.getString(R.string.log_in_to_book))
        }

    /**
     * Returns a model only when the route has a driving segment whose last stop is a parking
     * station with a known free-space count; every other case gives null.
     */
    private fun buildDropOffDetails(route: Route): SharedVehicleDropOffDetailsModel? {
        val drivingSegment = findDrivingSegment(route) ?: return null
        val dropOffStop = drivingSegment.stops.lastOrNull()
        val isParkingStation = dropOffStop?.properties?.parkingStation ?: false

        if (!isParkingStation) {
            return null
        }

        // The count is converted to Int and shown as text, together with the driving segment's
        // color.
        dropOffStop?.properties?.availableParkingSpaceCount?.toInt()?.let { liveAvailability ->
            return SharedVehicleDropOffDetailsModel(liveAvailability.toString(), drivingSegment.parsedColor())
        }

        return null
    }

    /**
     * Mirrors the drop-off case on the first stop of the driving segment, using the vehicle count
     * instead of the parking-space count.
     */
    private fun buildPickUpDetails(route: Route): SharedVehiclePickUpDetailsModel? {
        val drivingSegment = findDrivingSegment(route) ?: return null
        val pickUpStop = drivingSegment.stops.firstOrNull()
        val isParkingStation = pickUpStop?.properties?.parkingStation ?: false

        if (!isParkingStation) {
            return null
        }

        pickUpStop?.properties?.availableVehicleCount?.toInt()?.let { liveAvailability ->
            val subType = drivingSegment.subtype
            // The subtype picks the counted noun; for example "bike" with 3 available fills the
            // bike string with 3.
            val vehicleFormat = when (subType) {
                "car" -> MessageFormat.format(resources.getString(R.string.numberOfCars), liveAvailability)
                "bike" -> MessageFormat.format(resources.getString(R.string.numberOfBikes), liveAvailability)
                "scooter" -> MessageFormat.format(resources.getString(R.string.numberOfScooters), liveAvailability)
                else -> null
            }
            // Subtypes other than car, bike and scooter give no model even when a count is known.
            if (vehicleFormat == null) {
                return null
            }

            // The title is filled twice: MessageFormat puts the count into its {0} placeholder,
            // then String.format puts the vehicle text into its format placeholder.
            val numberOfVehicle = MessageFormat.format(resources.getString(R.string.shared_vehicle_pickup_station_title), liveAvailability)
            return SharedVehiclePickUpDetailsModel(liveAvailability.toString(), String.format(numberOfVehicle, vehicleFormat), drivingSegment.parsedColor())
        }
        return null
    }

    /**
     * Non-shared-vehicle routes get null, and so does a shared-vehicle route for which none of the
     * five fields can be filled.
     */
    private fun buildSharedVehicleDetails(route: Route): SharedVehicleModel? {
        if (!route.isSharedVehicle()) {
            return null
        }

        val drivingSegment = findDrivingSegment(route)
        // Only the first vehicle option and its first vehicle are read; both may be absent, which
        // leaves the related fields null.
        val vehicleOption = drivingSegment?.properties?.vehicleOptions?.firstOrNull()

        val vehicleName = vehicleOption?.vehicles?.firstOrNull()
        val fuelLevel = vehicleName?.fuelLevel

        var modelName: String? = null
        var internalName: String? = null

        var fuelType: Int? = null
        var vehicleFuelRangeInformation: String? = null

        val licensePlate: String? = vehicleName?.licensePlate

        // The manufacturer gets a trailing space so the model can be appended directly; with no
        // model the name keeps that space, for example "X ".
        vehicleOption?.manufacturer?.let {
            modelName = "$it "
        }

        vehicleOption?.model?.let {
            modelName = "${modelName.orEmpty()}$it"
        }

        // The vehicle label becomes the main name when no manufacturer or model is known;
        // otherwise it is shown as the internal name.
        vehicleName?.label?.let {
            if (modelName == null) {
                modelName = it
            } else {
                internalName = it
            }
        }

        // Only "percentage" and "km" have unit strings; any other unit leaves the number without a
        // suffix.
        val unit = when (fuelLevel?.unit) {
            "percentage" -> resources.getString(R.string.percent)
            "km" -> resources.getString(R.string.kilometers_unit)
            else -> null
        }

        fuelLevel?.amount?.let {
            // The amount is truncated to an Int before the unit is appended; for example 80.6 with
            // "percentage" becomes "80" followed by the percent string.
            vehicleFuelRangeInformation = "${it.toInt()}${unit.orEmpty()}"
        }

        vehicleOption?.engineType?.let {
            // Only "electric" and "ice" engines map to an icon; other engine types leave the fuel
            // type null.
            fuelType = when (it) {
                "electric" -> R.drawable.icon_battery
                "ice" -> R.drawable.fuel
                else -> null
            }
        }

        // Any one field being present is enough for the card to be shown.
        if (modelName != null || internalName != null || licensePlate != null || vehicleFuelRangeInformation != null || fuelType != null) {
            return SharedVehicleModel(modelName, internalName, licensePlate, fuelType, vehicleFuelRangeInformation)
        }

        return null
    }

    /**
     * Returns the first segment whose type is "driving", or null when there is none.
     */
    private fun findDrivingSegment(route: Route) = route.segments.find { it.type == "driving" }

    /**
     * Builds the vertical timeline in order: a first waypoint, then per segment an optional start
     * waypoint, the segment row and an end waypoint, with a final waypoint at the route's end.
     */
    private fun buildVerticalSegments(route: Route, hasWheelchair: Boolean): List<SegmentVerticalModel> {
        val verticalSegments = mutableListOf<SegmentVerticalModel>()
        // Example with a walking segment followed by a transit segment: first waypoint, walk row,
        // waypoint at the walk's last stop, transit row, last waypoint; the start waypoints are
        // skipped because a waypoint already precedes each row.
        route.segments.forEach { segment ->
            // build waypoint at the start of a route
            if (route.segments.first() == segment) {
                // Segments are compared by equality, so the first waypoint is added when the
                // current segment equals the first one.
                verticalSegments.add(buildFirstWaypoint(segment))
            }

            // decide which type of segment should be built
            val mainSegment = when (segment.type) {
                "change" -> buildWalkOrChangeSegment(segment, SegmentVerticalModelType.VERTICAL_CHANGE)
                "walking" -> buildWalkOrChangeSegment(segment, SegmentVerticalModelType.VERTICAL_WALK, hasWheelchair)
                else -> buildMainSegment(segment)
            }

            // add waypoint at the start of a segment
            addWaypoint(verticalSegments, segment, isSegmentStart = true)
            // Added after the start waypoint so the waypoint sits above the row it belongs to.
            verticalSegments.add(mainSegment)

            // build waypoint at the end of a route or at the end of a segment if it isn't the last stop
            if (route.segments.last() == segment) {
                // The final segment ends with a WAYPOINT_LAST marker instead of a regular end
                // waypoint.
                verticalSegments.add(buildLastWaypoint(segment))
            } else {
                // add waypoint at the end of a segment
                addWaypoint(verticalSegments, segment, isSegmentStart = false)
            }
        }
        return verticalSegments
    }

    private fun buildMainSegment(segment: Segment): SegmentVerticalModel {
        // Stop names with a null name become empty strings so the list stays the same length as
        // the stops.
        val stopItems = segment.stops.map { it.location.name ?: "" }.toMutableList()
        // Removing both ends leaves only the intermediate stops; for example five stops leave
        // three names.
        stopItems.remove(stopItems.first())
        stopItems.remove(stopItems.last())

        // Counts stops after the boarding one; for example five stops give 4.
        val numberOfStops = segment.stops.size - 1
        // Only public transport rows show a stop count; other types get an empty string.
        val numberOfStopsText = when (segment.type) {
            "public_transport" -> resources.getQuantityString(R.plurals.numberOfStops, numberOfStops, numberOfStops)
            else -> ""
        }

        return SegmentVerticalModel(
            type = SegmentVerticalModelType.VERTICAL_MAIN,
            title = segment.name.orEmpty(),
            duration = formatSegmentDuration(segment),
            transportName = segment.description.orEmpty(),
            color = segment.parsedColor(),
            stops = stopItems,
            numberOfStops = numberOfStopsText,
            segmentNameBackgroundResId = segmentBackgroundFor(segment.type)
        )
    }

    /**
     * Adds a regular waypoint for the segment's first or last stop unless the list already ends
     * with any waypoint type, which prevents two markers in a row; the list must be non-empty
     * because last() throws otherwise.
     */
    private fun addWaypoint(verticalSegments: MutableList<SegmentVerticalModel>, segment: Segment, isSegmentStart: Boolean) =
        when (verticalSegments.last().type) {
            SegmentVerticalModelType.VERTICAL_WAYPOINT,
            SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST,
            SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST -> {
                // don't add anything when one waypoint is already added
            }
            else -> {
                val color = segment.parsedColor()
                // isSegmentStart chooses between the segment's first and last stop.
                val waypoint = (if (isSegmentStart) segment.stops.first() else segment.stops.last()).let {
                    val formattedTime = it.scheduledTimeRounded.formatAsTime()
                    SegmentVerticalModel(
                        type = SegmentVerticalModelType.VERTICAL_WAYPOINT,
                        title = it.getDisplayName(),
                        duration = formattedTime,
                        subtitle = it.getStationName(),
                        platform = it.getPlatform(),
                        disruptionTime = it.formatDisruptionInParens(),
                        color = color
                    )
                }

                verticalSegments.add(waypoint)
            }
        }

    /**
     * Marker for the route's start, built from the first segment's first stop and typed
     * WAYPOINT_FIRST so later waypoint checks treat it as already present.
     */
    private fun buildFirstWaypoint(segment: Segment): SegmentVerticalModel {
        val stop = segment.stops.first()
        return SegmentVerticalModel(
            type = SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST,
            title = stop.getDisplayName(),
            subtitle = stop.getStationName(),
            duration = stop.scheduledTimeRounded.formatAsTime(),
            platform = stop.getPlatform(),
            disruptionTime = stop.formatDisruptionInParens(),
            color = segment.parsedColor()
        )
    }

    /**
     * Marker for the route's end, built from the last stop of the final segment.
     */
    private fun buildLastWaypoint(segment: Segment) = segment.stops.last().let {
        SegmentVerticalModel(
            type = SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST,
            title = it.getDisplayName(),
            duration = it.scheduledTimeRounded.formatAsTime(),
            platform = it.getPlatform(),
            disruptionTime = it.formatDisruptionInParens(),
            color = segment.parsedColor(),
            subtitle = it.getStationName()
        )
    }

    /**
     * The row type comes from the caller, while title, icon and line style come from segment.type;
     * a type other than walking or change keeps an empty title, icon -1 and a solid line.
     */
    private fun buildWalkOrChangeSegment(segment: Segment, verticalWalk: SegmentVerticalModelType, hasWheelchair: Boolean = false): SegmentVerticalModel {
        var title = ""
        var iconDrawableResId = -1
        var lineViewType = LineViewType.NOT_DASHED

        when (segment.type) {
            "walking" -> {
                title = resources.getString(R.string.go)
                lineViewType = LineViewType.DASHED
                // Walking rows use the wheelchair icon when the route offers the wheelchair
                // option.
                iconDrawableResId = if (hasWheelchair) R.drawable.icon_wheelchair_go else R.drawable.icon_walk
            }
            "change" -> {
                title = resources.getString(R.string.change)
                iconDrawableResId = R.drawable.icon_change
            }
        }

        return SegmentVerticalModel(
            type = verticalWalk,
            title = title,
            duration = formatSegmentDuration(segment),
            color = segment.parsedColor(),
            lineViewType = lineViewType,
            segmentImageResId = iconDrawableResId)
    }

    /**
     * Duration is based on scheduled, not estimated, times of the segment's first and last stop.
     */
    private fun formatSegmentDuration(segment: Segment): String {
        val startStop = segment.stops.first()
        val endStop = segment.stops.last()

        val duration = endStop.scheduledTimeRounded.time - startStop.scheduledTimeRounded.time
        return TimeUtils.formatDuration(resources, duration)
    }

    /**
     * Public transport names get a rounded background; every other type gets a squared one.
     */
    private fun segmentBackgroundFor(segmentType: String) =
        when (segmentType) {
            "public_transport" -> R.drawable.background_rounded_black
            else -> R.drawable.background_squared_black
        }

    private fun String.isSolidSegment() =
        when (this) {
            "walking" -> false
            else -> true
        }

    private fun String.lineViewTypeFor(): LineViewType =
        when (this) {
            "walking" -> LineViewType.DASHED
            else -> LineViewType.NOT_DASHED
        }

    /**
     * Example with three chips: index 0 gives FIRST, 1 gives MIDDLE, 2 gives LAST; a single chip
     * is always SINGLE.
     */
    private fun horizontalSegmentTypeFor(totalSegments: Int, indexOfSegment: Int) =
        if (totalSegments == 1) {
            SegmentHorizontalModelType.HORIZONTAL_SINGLE
        } else if (indexOfSegment == 0) {
            SegmentHorizontalModelType.HORIZONTAL_FIRST
        } else if (indexOfSegment == totalSegments - 1) {
            SegmentHorizontalModelType.HORIZONTAL_LAST
        } else {
            SegmentHorizontalModelType.HORIZONTAL_MIDDLE
        }

    private fun Stop.getPlatform() = properties?.platform
    /**
     * For a parking station with an address, the stop name moves to the subtitle; otherwise there
     * is no subtitle.
     */
    private fun Stop.getStationName() = if (properties?.parkingStation == true && location.address != null) location.name.orEmpty() else null
    /**
     * Parking stations with an address show the address as the title; all other stops show their
     * name, or an empty string when it is null.
     */
    private fun Stop.getDisplayName() = if (properties?.parkingStation == true && location.address != null) location.address ?: "" else location.name.orEmpty()

    /**
     * Example: a delay of 3 gives "(+3)", a delay of 0 gives an empty string.
     */
    private fun Stop.formatDisruptionInParens(): String {
        val disruption = formatDisruption(calculateDisruption())
        return if (disruption != null) "($disruption)" else ""
    }

    /**
     * Positive delays get an explicit plus sign, negative ones keep their minus sign, and zero
     * gives null so callers can hide the value.
     */
    private fun formatDisruption(disruptionTimeInMin: Int): String? = when {
        disruptionTimeInMin > 0 -> "+$disruptionTimeInMin"
        disruptionTimeInMin < 0 -> "$disruptionTimeInMin"
        else -> null
    }

    /**
     * True when at least two different route types appear; a single type or an empty list gives
     * false.
     */
    private fun hasMixedRouteTypes(routes: List<Route>) = routes.map { it.type }.toSet().size > 1
}
