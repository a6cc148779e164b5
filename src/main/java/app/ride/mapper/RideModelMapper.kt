/*
 * Turns a BookedRide, which is either a pending booking request or a booking wrapper, into the
 * RideModel the ride screen renders. toRideModel hands the same ride to independent builders for
 * the headers, disclaimers, segment rows, vehicle, payment and cancellation parts. For bookings,
 * most builders branch on the rideStatus string "reserved" and return null or an empty list when
 * their part does not apply. Day and lead-time wording compares dates against clock.timeMillis, so
 * the same ride maps differently depending on when it is called. Segment and header code reads the
 * first and last stop of segments, so those lists must not be empty.
 */
package app.ride.mapper

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder

import app.config.remote.ConfigurationRepository
import app.core.di.TimeUtils
import app.core.di.TimeUtils.Companion.toMinutes
import app.core.di.changePlaceholdersTextStyle
import app.core.di.formatAsTime
import app.core.di.formatWithPattern
import app.core.resources.Clock
import app.core.resources.TimeStringFormatter
import app.core.resources.TripType
import app.payment.braintree.CardTypeMapper

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.getDisplayName
import io.dortatia.connect.data.configuration.RideshareConfiguration
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.displayableLastFourDigits
import io.dortatia.connect.data.payments.isDigitalPayment
import io.dortatia.connect.data.price.Price
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.regions.isWheelchairAccessible
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Booking
import io.dortatia.connect.data.ride.BookingRequest
import io.dortatia.connect.data.ride.Payment
import io.dortatia.connect.data.ride.getCurrentBookingStatus
import io.dortatia.connect.data.ride.getDropoffStop
import io.dortatia.connect.data.ride.getPickupStop
import io.dortatia.connect.data.routes.Segment
import io.dortatia.connect.data.routes.getFirstPublicTransportTariffTicket
import io.dortatia.connect.data.routes.parsedColor
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingInformationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingRequestDisclaimerModel
import io.dortatia.connect.mainScreen.features.ride.model.RideCancellationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModelType
import io.dortatia.connect.mainScreen.features.ride.model.RideHeaderModel
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.dortatia.connect.mainScreen.features.ride.model.RideVehicleInformationModel

import java.util.Date

/**
 * resources supplies strings, plurals and formatting, clock supplies "now" for the relative
 * wording, taskTimeFormatter renders pickup and dropoff ETAs, and the configuration repository
 * decides the cancellation disclaimer; the mapper keeps no other state between calls.
 */
class RideModelMapper(
    private val resources: Resources,
    private val cardTypeToIconMapper: CardTypeMapper,
    private val clock: Clock,
    private val taskTimeFormatter: TimeStringFormatter,
    private val backendConfigurationInteractor: ConfigurationRepository
) {

    /**
     * The wheelchair flag comes from the ride's bookable accessibility options and only switches
     * the wording and icon of walk rows; every other part is derived from dataModel alone.
     */
    fun toRideModel(dataModel: BookedRide): RideModel =
        RideModel(
            currentStatus = dataModel.getCurrentBookingStatus(),
            requestedRideHeaderModel = buildRequestedHeader(dataModel),
            pickupHeaderModel = getPickupHeader(dataModel),
            dropoffHeaderModel = getDropoffHeader(dataModel),
            rideBookingRequestDisclaimerModels = buildDisclaimers(dataModel),
            rideDetailSegmentModels = buildSegmentModels(dataModel.rideSegments, dataModel.bookableAccessibilityOptions.isWheelchairAccessible()),
            vehicleInformationModel = buildVehicleInformation(dataModel),
            bookingInformationModel = buildPaymentInformation(dataModel),
            cancellationModel = buildCancellationModel(dataModel)
        )

    /**
     * Uses the same pickup string set as the pickup header, so the screen and this helper word
     * ETAs the same way.
     */
    fun formatPickupTime(pickupDate: Date): String =
        taskTimeFormatter.format(pickupDate, TimeStringFormatter.pickupStrings).string

    /**
     * Dropoff counterpart of formatPickupTime, sharing the string set used by the dropoff header.
     */
    fun formatDropoffTime(dropoffDate: Date): String =
        taskTimeFormatter.format(dropoffDate, TimeStringFormatter.dropoffStrings).string

    /**
     * A "requested ride" header exists for a request, or for a booking whose rideStatus is exactly
     * "reserved" and that still carries its bookingRequest; every other case yields null.
     */
    private fun buildRequestedHeader(ride: BookedRide) =
        when (ride) {
            is BookedRide.BookingRequestWrapper -> buildTimeHeader(date = ride.bookingRequest.at, tripType = ride.bookingRequest.by)
            is BookedRide.BookingWrapper -> when (ride.rideStatus) {
                "reserved" -> ride.booking.bookingRequest?.let { bookingRequest ->
                    buildTimeHeader(date = bookingRequest.at, tripType = bookingRequest.by)
                }
                else -> null
            }
            else -> null
        }

    /**
     * Picks one of six strings from same day, next day or other day crossed with arrival or
     * departure. Example: now is Monday 22:00 and date is Tuesday 08:15 with DEPARTURE, so
     * isSameDay is false, isConsecutiveDay is true and tomorrow_at_time is filled with the time
     * and capitalized.
     */
    private fun buildTimeHeader(
        date: Date,
        tripType: TripType
    ): RideHeaderModel {
        // The full day pattern is only used by the else branch, when the date is neither today nor
        // tomorrow.
        val day = date.formatWithPattern("E, dd MMM yyyy")
        val time = date.formatAsTime()
        val subtitle = when {
            TimeUtils.isSameDay(clock.timeMillis, date.time) -> when (tripType) {
                TripType.ARRIVAL -> resources.getString(R.string.arrive_at_time, time)
                // Only the departure variants are capitalized; arrival strings are used as
                // returned.
                TripType.DEPARTURE -> resources.getString(R.string.today_at_time, time).capitalize()
            }
            TimeUtils.isConsecutiveDay(clock.timeMillis, date.time) -> when (tripType) {
                TripType.ARRIVAL -> resources.getString(R.string.arrive_tomorrow_at_time, time)
                TripType.DEPARTURE -> resources.getString(R.string.tomorrow_at_time, time).capitalize()
            }
            else -> when (tripType) {
                TripType.ARRIVAL -> resources.getString(R.string.arrive_on_date_at_time, day, time)
                TripType.DEPARTURE -> resources.getString(R.string.on_date_at_time, day, time)
            }
        }

        // The formatted time is passed as the placeholder to restyle bold inside the subtitle;
        // walkingDuration stays null because a requested ride has no walking leg yet.
        return RideHeaderModel(
            title = resources.getString(R.string.requested_ride),
            subtitle = subtitle.changePlaceholdersTextStyle(Typeface.DEFAULT_BOLD.style, time),
            walkingDuration = null
        )
    }

    /**
     * Requests get timing and payment hints, reserved bookings get the wait and payment hints, and
     * all other rides get no disclaimers.
     */
    private fun buildDisclaimers(ride: BookedRide): List<RideBookingRequestDisclaimerModel> =
        when (ride) {
            is BookedRide.BookingRequestWrapper -> buildRequestDisclaimers(ride)
            is BookedRide.BookingWrapper -> when (ride.rideStatus) {
                "reserved" -> buildBookingDisclaimers(ride)
                else -> emptyList()
            }
            else -> emptyList()
        }

    private fun buildRequestDisclaimers(requestWrapper: BookedRide.BookingRequestWrapper): List<RideBookingRequestDisclaimerModel> {
        val disclaimers = mutableListOf<RideBookingRequestDisclaimerModel>()

        // A request processed shortly only needs a "wait a moment" hint, otherwise the confirmation time is shown
        val leadTime = TimeUtils.secondsBetween(clock.timeMillis, requestWrapper.bookingRequest.processingTime.time)
        // Thirty seconds or fewer until processingTime shows the wait hint; for example 45 seconds
        // shows the confirmation time instead.
        if (leadTime <= 30) {
            disclaimers.add(buildWaitDisclaimer())
        } else {
            disclaimers.add(buildConfirmationDisclaimer(requestWrapper.bookingRequest))
        }

        // Added after the timing hint, so the list always starts with the clock or warning entry
        // and the payment entry, when present, comes second.
        buildPaymentDisclaimer(requestWrapper.bookingRequest.price, requestWrapper.payment)
            ?.let {
                disclaimers.add(it)
            }

        return disclaimers
    }

    /**
     * Reserved bookings always show the wait hint first, with no check on processing time.
     */
    private fun buildBookingDisclaimers(bookingWrapper: BookedRide.BookingWrapper): List<RideBookingRequestDisclaimerModel> {
        val disclaimers = mutableListOf<RideBookingRequestDisclaimerModel>()

        disclaimers.add(buildWaitDisclaimer())

        buildPaymentDisclaimer(bookingWrapper.booking.price, bookingWrapper.payment)
            ?.let {
                disclaimers.add(it)
            }

        return disclaimers
    }

    private fun buildPaymentDisclaimer(
        price: Price,
        payment: Payment?
    ): RideBookingRequestDisclaimerModel? {
        // Any non-zero amount counts as chargeable, so a free ride never gets the payment
        // disclaimer.
        val hasNonFreePrice = price.amount != 0
        // A null payment is still passed into the nullable isDigitalPayment extension rather than
        // short-circuiting here.
        val isDigitalPayment = payment?.paymentMethod.isDigitalPayment()
        return when {
            // The disclaimer needs both conditions; cash or in-vehicle payment of a paid ride
            // returns null and callers skip it.
            hasNonFreePrice && isDigitalPayment -> RideBookingRequestDisclaimerModel(
                R.drawable.icon_common_payments,
                SpannableStringBuilder(resources.getString(R.string.payment_charge_disclaimer))
            )
            else -> null
        }
    }

    /**
     * Shared by request and booking disclaimers, so both show the identical clock hint.
     */
    private fun buildWaitDisclaimer(): RideBookingRequestDisclaimerModel {
        return RideBookingRequestDisclaimerModel(
            R.drawable.icon_clock,
            SpannableStringBuilder(resources.getString(R.string.give_us_a_minute))
        )
    }

    /**
     * Same-day processing shows only the time, next day uses the tomorrow string, and later dates
     * use the short "E, MMM d" pattern, which differs from the header's longer pattern.
     */
    private fun buildConfirmationDisclaimer(request: BookingRequest): RideBookingRequestDisclaimerModel {
        val confirmationTime = request.processingTime.formatAsTime()
        val confirmationDay = when {
            TimeUtils.isSameDay(clock.timeMillis, request.processingTime.time) -> resources.getString(R.string.at_time, confirmationTime)
            TimeUtils.isConsecutiveDay(clock.timeMillis, request.processingTime.time) -> resources.getString(R.string.tomorrow_at_time, confirmationTime)
            else -> resources.getString(R.string.on_date_at_time, request.processingTime.formatWithPattern("E, MMM d"), confirmationTime)
        }
        // The whole day phrase, not just the time, is bolded inside the confirmation sentence.
        return RideBookingRequestDisclaimerModel(
            R.drawable.icon_common_warning,
            resources.getString(R.string.ride_confirmation_text, confirmationDay).changePlaceholdersTextStyle(Typeface.BOLD, confirmationDay)
        )
    }

    private fun buildCancellationModel(ride: BookedRide): RideCancellationModel? {
        // The when covers both workflow names and null; a null workflow leaves the cancellation
        // model without disclaimer text, and a new enum constant must be added here.
        val extraDisclaimer = when (backendConfigurationInteractor.paymentWorkflowName) {
            RideshareConfiguration.PaymentWorkflowName.SETTLE_ON_PICKUP -> resources.getString(R.string.ride_cancellation_disclaimer)
            RideshareConfiguration.PaymentWorkflowName.SETTLE_BEFORE_BOOKING_CONFIRMATION -> resources.getString(R.string.ride_cancellation_disclaimer_no_refund)
            null -> null
        }
        // Requests can always be cancelled. Bookings waiting for pickup can be cancelled, bookings
        // going to dropoff get no cancellation model at all, and any other booking status shows
        // the option disabled with the same disclaimer.
        return when (ride) {
            is BookedRide.BookingWrapper -> when (ride.getCurrentBookingStatus()) {
                BookingStatus.WAITING_FOR_PICKUP -> RideCancellationModel(
                    isEnabled = true,
                    disclaimer = extraDisclaimer
                )
                BookingStatus.GOING_TO_DROPOFF -> null
                else -> RideCancellationModel(
                    isEnabled = false,
                    disclaimer = extraDisclaimer
                )
            }
            is BookedRide.BookingRequestWrapper -> RideCancellationModel(
                isEnabled = true,
                disclaimer = extraDisclaimer
            )
            else -> null
        }
    }

    // Segments come as: walk to pickup, ride, walk from dropoff
    private fun buildSegmentModels(segments: List<Segment>, isWheelChair: Boolean): List<RideDetailSegmentModel> {
        // Rows are added strictly in display order; any segment beyond index 2 is ignored, and
        // fewer segments just produce a shorter list.
        val models = mutableListOf<RideDetailSegmentModel>()

        segments.forEachIndexed { index, segment ->
            when (index) {
                0 -> {
                    // Walks shorter than one minute, as measured by getSegmentDurationMinutes,
                    // drop the start and walk rows, leaving only the pickup row.
                    if (getSegmentDurationMinutes(segment) >= 1) {
                        models.add(buildStartSegment(segment))
                        models.add(buildWalkSegment(segment, isWheelChair))
                    }
                    // The pickup row uses the last stop of the first segment, which is where the
                    // walk ends.
                    models.add(buildPickupSegment(segment))
                }
                1 -> models.add(buildMainSegment(segment))
                // The dropoff row is always added; the walk and destination rows follow only when
                // the final walk lasts at least a minute.
                2 -> {
                    if (getSegmentDurationMinutes(segment) >= 1) {
                        models.add(buildDropoffSegment(segment))
                        models.add(buildWalkSegment(segment, isWheelChair))
                        models.add(buildDestinationSegment(segment))
                    } else {
                        models.add(buildDropoffSegment(segment))
                    }
                }
            }
        }

        return models
    }

    /**
     * Uses the first stop of the initial walk segment, the point where the trip starts.
     */
    private fun buildStartSegment(segment: Segment) =
        RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = getFirstStopName(segment),
            estimatedTime = getFirstStopTime(segment),
            segmentIconDescription = resources.getString(R.string.start),
            segmentIconResId = R.drawable.icon_ride_origin
        )

    private fun buildPickupSegment(segment: Segment) =
        RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = getLastStopName(segment),
            segmentIconDescription = resources.getString(R.string.pickup),
            estimatedTime = getLastStopTime(segment),
            segmentIconResId = R.drawable.icon_ride_pickup
        )

    /**
     * The minute count serves as both plural quantity and format argument; a missing segment name
     * gives an empty title.
     */
    private fun buildMainSegment(segment: Segment) =
        getSegmentDurationMinutes(segment).let { durationMinutes ->
            RideDetailSegmentModel(
                type = RideDetailSegmentModelType.MAIN,
                subtitle = resources.getQuantityString(R.plurals.ride_time, durationMinutes, durationMinutes),
                color = segment.parsedColor(),
                title = segment.name ?: ""
            )
        }

    /**
     * A missing stop or ETA leaves the title empty; walkingDuration is an empty string here,
     * unlike the requested header's null.
     */
    private fun buildDropoffHeader(ride: BookedRide.BookingWrapper): RideHeaderModel {
        val stop = ride.getDropoffStop()
        val eta = stop?.estimatedTimeRounded?.let { time ->
            taskTimeFormatter.format(time, stringSet = TimeStringFormatter.dropoffStrings).string
        } ?: ""
        val address = stop?.location?.getDisplayName()
        return RideHeaderModel(
            title = eta,
            subtitle = SpannableStringBuilder(address ?: ""),
            walkingDuration = ""
        )
    }

    /**
     * The ETA comes from the pickup stop, while the walking duration comes from the first and last
     * stops of the first segment.
     */
    private fun buildPickupHeader(ride: BookedRide.BookingWrapper): RideHeaderModel {
        val stop = ride.getPickupStop()
        // first() on segments and on stops throws if either list is empty.
        val stops = ride.segments.first().stops

        val eta = stop?.estimatedTimeRounded?.let { time ->
            taskTimeFormatter.format(time, stringSet = TimeStringFormatter.pickupStrings).string
        } ?: ""

        val (existingAt, existingUntil) = stops.first().estimatedTimeRounded to stops.last().estimatedTimeRounded

        // Uses estimatedTimeRounded, whereas getSegmentDurationMinutes uses scheduledTimeRounded,
        // so the header and segment rows can show different walking minutes.
        val totalDuration = (existingUntil.time - existingAt.time)
        val duration = totalDuration.toMinutes().let { mins -> when {
            // Zero minutes shows "<1"; for example 4 shows "4".
            mins < 1 -> "<1"
            else -> mins.toString()
        } }

        val address = stop?.location?.getDisplayName()
        return RideHeaderModel(
            title = eta,
            subtitle = SpannableStringBuilder(address ?: ""),
            walkingDuration = duration
        )
    }

    /**
     * The dropoff point is the first stop of the final walk segment; latestTime falls back to an
     * empty string when no later latest time exists.
     */
    private fun buildDropoffSegment(segment: Segment) =
        RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = getFirstStopName(segment),
            estimatedTime = getFirstStopTime(segment),
            segmentIconDescription = resources.getString(R.string.dropoff),
            segmentIconResId = R.drawable.icon_circle_black,
            latestTime = getFirstStopLatestTime(segment) ?: ""
        )

    /**
     * The destination is the last stop of the final walk segment, with the same latest-time
     * fallback as the dropoff row.
     */
    private fun buildDestinationSegment(segment: Segment) =
        RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WAYPOINT,
            title = getLastStopName(segment),
            estimatedTime = getLastStopTime(segment),
            segmentIconDescription = resources.getString(R.string.end),
            segmentIconResId = R.drawable.icon_ride_destination,
            latestTime = getLastStopLatestTime(segment) ?: ""
        )

    private fun buildWalkSegment(segment: Segment, isWheelChair: Boolean): RideDetailSegmentModel {
        val durationMinutes = getSegmentDurationMinutes(segment)
        // The flag selects both the plural text and the icon together, so wheelchair users never
        // get the walking icon.
        val (text, icon) = when {
            isWheelChair -> resources.getQuantityString(R.plurals.wheelchair_go_time, durationMinutes, durationMinutes) to R.drawable.icon_wheelchair_go
            else -> resources.getQuantityString(R.plurals.walking_time, durationMinutes, durationMinutes) to R.drawable.icon_walk_darker
        }
        return RideDetailSegmentModel(
            type = RideDetailSegmentModelType.WALK,
            title = text,
            segmentIconResId = icon
        )
    }

    /**
     * Unknown or missing payment methods give null text, description and icon from
     * getPaymentDisplay.
     */
    private fun buildPaymentInformation(ride: BookedRide): RideBookingInformationModel {
        val display = getPaymentDisplay(ride.ridePayment?.paymentMethod)
        // The passenger count is converted to Int for the plural lookup; a null count yields an
        // empty string.
        val passengerCount = ride.ridePassengerCount?.toInt()?.let {
            resources.getQuantityString(R.plurals.numberOfPassengers, it, it)
        } ?: ""

        // The payment row is visible only with a payment and a strictly positive price; free or
        // priceless rides hide it.
        return RideBookingInformationModel(
            priceText = getPriceLabel(ride) ?: "",
            numberOfPassengers = passengerCount,
            paymentMethodText = display.first,
            paymentMethodIconContentDescription = display.second,
            paymentMethodImageResourceId = display.third,
            isPaymentMethodInformationVisible = ride.ridePayment != null && ride.ridePrice?.let { it.amount > 0 } == true,
            tariffTicketDeepLinkName = getFreeTicketDeepLinkName(ride)
        )
    }

    /**
     * The Triple holds display text, content description and icon resource id, matched on the
     * exact type string.
     */
    private fun getPaymentDisplay(paymentMethod: PaymentMethod?): Triple<String?, String?, Int?> =
        if (paymentMethod == null) {
            Triple(null, null, null)
        } else when (paymentMethod.type) {
            "paypal" -> {
                Triple(
                    paymentMethod.properties?.email.orEmpty(),
                    resources.getString(R.string.paypal),
                    R.drawable.icon_paypal
                )
            }
            "credit_card" -> {
                // Card rows show the last four digits, a description naming the card type, and an
                // icon chosen from the card type, with an empty string when the type is absent.
                Triple(
                    paymentMethod.properties.displayableLastFourDigits(),
                    resources.getString(R.string.card_ends_in, paymentMethod.properties?.cardType),
                    cardTypeToIconMapper.getCardTypeId(paymentMethod.properties?.cardType.orEmpty())
                )
            }
            "cash" -> {
                // Cash and card-in-vehicle rows carry no content description, only text and icon.
                Triple(
                    resources.getString(R.string.cash_payment),
                    null,
                    R.drawable.icon_cash
                )
            }
            "card_in_vehicle" -> {
                Triple(
                    resources.getString(R.string.card_in_vehicle_payment),
                    null,
                    R.drawable.icon_card_in_vehicle
                )
            }
            else -> Triple(null, null, null)
        }

    private fun getFreeTicketDeepLinkName(ride: BookedRide): String? {
        // Only rides whose price is exactly zero look for a deep link; a null price also returns
        // null.
        return if (ride.ridePrice?.amount == 0) {
            // Takes the first non-null deep link name among the purchase options of the first
            // public transport tariff ticket.
            ride.rideTariffs?.getFirstPublicTransportTariffTicket()?.purchaseOptions?.mapNotNull { it.properties.deepLinkName }?.firstOrNull()
        } else {
            null
        }
    }

    private fun getPriceLabel(ride: BookedRide): String? {
        // Free rides show the ticket name and fall back to the formatted price; paid rides show
        // the formatted price. A null price gives null, which the caller turns into an empty
        // string.
        return if (ride.ridePrice?.amount == 0) {
            ride.rideTariffs?.getFirstPublicTransportTariffTicket()?.name
                ?: ride.ridePrice?.getFormattedPrice()
        } else {
            ride.ridePrice?.getFormattedPrice()
        }
    }

    /**
     * Vehicle details appear only for bookings that are not "reserved"; requests never have them.
     */
    private fun buildVehicleInformation(ride: BookedRide) =
        when (ride) {
            is BookedRide.BookingWrapper -> when (ride.rideStatus) {
                "reserved" -> null
                else -> ride.booking.toVehicleInformation()
            }
            else -> null
        }

    /**
     * Minutes between the first and last stop's scheduled times; this drives both the one-minute
     * cutoffs and the walk and ride durations.
     */
    private fun getSegmentDurationMinutes(segment: Segment): Int {
        val existingAt = segment.stops.first().scheduledTimeRounded.time
        val existingUntil = segment.stops.last().scheduledTimeRounded.time
        return (existingUntil - existingAt).toMinutes()
    }

    /**
     * The driver's first name falls back to an empty string, and the wheelchair icon follows the
     * booking's own accessibility options.
     */
    private fun Booking.toVehicleInformation(): RideVehicleInformationModel {
        return RideVehicleInformationModel(
            driverName = this.driver?.firstName ?: "",
            vehicleInformation = "${this.vehicle?.manufacturer} ${this.vehicle?.model}",
            vehicleInformationContentDescription = resources.getString(R.string.vehicle_model, "${this.vehicle?.manufacturer} ${this.vehicle?.model}"),
            licensePlate = this.vehicle?.licensePlate ?: "",
            licensePlateContentDescription = resources.getString(R.string.license_plate, this.vehicle?.licensePlate),
            driverImageLink = this.driver?.image,
            isWheelchairIconVisible = bookableAccessibilityOptions.isWheelchairAccessible()
        )
    }

    /**
     * Same gating as the dropoff header: no pickup header for requests or reserved bookings.
     */
    private fun getPickupHeader(ride: BookedRide) =
        when (ride) {
            is BookedRide.BookingWrapper -> when (ride.rideStatus) {
                "reserved" -> null
                else -> buildPickupHeader(ride)
            }
            else -> null
        }

    private fun getFirstStopName(segment: Segment) = segment.stops.first().location.getDisplayName() ?: ""

    private fun getFirstStopTime(segment: Segment) = segment.stops.first().estimatedTimeRounded.formatAsTime()

    /**
     * A latest time is shown only when it is strictly after the estimate; for example, an estimate
     * of 10:05 and a latest of 10:15 gives the latest_time text with 10:15, while equal times give
     * null.
     */
    private fun getFirstStopLatestTime(segment: Segment) =
        segment.stops.first().latestTimeRounded
            ?.takeIf { it > segment.stops.first().estimatedTimeRounded }
            ?.let { resources.getString(R.string.latest_time, it.formatAsTime()) }

    private fun getLastStopName(segment: Segment) = segment.stops.last().location.getDisplayName() ?: ""

    private fun getLastStopTime(segment: Segment) = segment.stops.last().estimatedTimeRounded.formatAsTime()

    /**
     * Same rule as the first-stop variant, applied to the segment's last stop.
     */
    private fun getLastStopLatestTime(segment: Segment) =
        segment.stops.last().latestTimeRounded
            ?.takeIf { it > segment.stops.last().estimatedTimeRounded }
            ?.let { resources.getString(R.string.latest_time, it.formatAsTime()) }

    /**
     * Returns null for requests and reserved bookings, so only active bookings show a dropoff ETA
     * header.
     */
    private fun getDropoffHeader(ride: BookedRide): RideHeaderModel? =
        when (ride) {
            is BookedRide.BookingWrapper -> when (ride.rideStatus) {
                "reserved" -> null
                else -> buildDropoffHeader(ride)
            }
            else -> null
        }
}
