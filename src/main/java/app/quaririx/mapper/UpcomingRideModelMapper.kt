/*
 * Turns the booking layer's list of upcoming rides into view models for the upcoming rides list.
 * For each ride, mapDataModelToViewModel reads the pickup and dropoff data. It builds a date label
 * by comparing the pickup date with the injected clock. It derives a status badge, an action
 * button type and a single description sentence from the ride's status string, then packs
 * everything into one UpcomingRideModel. The badge, button and description each branch on the same
 * status strings in separate when blocks, so a new status has to be added to all three.
 */
package app.quaririx.mapper

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder

import app.core.di.TimeUtils
import app.core.di.changePlaceholdersTextStyle
import app.core.di.formatAsTime
import app.core.di.formatWithPattern
import app.core.resources.Clock
import app.core.resources.TimeStringFormatter

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.ride.quariRix.BaseQuariRixMapper
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel.ActionButtonType.CANCELABLE
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel.ActionButtonType.DISMISSIBLE
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel.ActionButtonType.NONE
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel.RideStatus

import java.util.Date

/**
 * Holds no mutable state, so "today" and "tomorrow" are decided against the clock reading taken
 * each time a list is mapped.
 */
internal class UpcomingRideModelMapper(
    private val resources: Resources,
    private val clock: Clock,
    private val taskTimeFormatter: TimeStringFormatter
) : BaseQuariRixMapper<List<UpcomingRideWrapper>, List<UpcomingRideModel>> {

    override fun mapDataModelToViewModel(dataModel: List<UpcomingRideWrapper>): List<UpcomingRideModel> {
        // Presized to the input, and rides are appended in input order, so the view list keeps the
        // order of the data list.
        val viewRides = ArrayList<UpcomingRideModel>(dataModel.size)
        for (upcomingRideWrapper in dataModel) {
            val upcomingRide = upcomingRideWrapper.upcomingRide
            val rideStatus = upcomingRide.status
            val locations = upcomingRide.locations
            val pickupLocation = locations.pickup
            val dropoffLocation = locations.dropoff
            // The id is the Int hash of the booking request id widened to Long, so the same
            // request id always yields the same view id across reloads.
            val viewId = upcomingRide.bookingRequestId.hashCode().toLong()

            val pickupEstimatedDate = pickupLocation.estimatedTime
            // The date label comes from the pickup time, not the dropoff time, so a ride that ends
            // after midnight is still labelled by its start day.
            val dateLabel = getDateLabel(pickupEstimatedDate)
            val pickupEstimatedTime = pickupEstimatedDate.formatAsTime()

            val formattedPrice = upcomingRide.price.getFormattedPrice()
            val dropoffEstimatedTime = dropoffLocation.estimatedTime
            // Null for any status that getRideStatus does not list, such as an unknown string; the
            // badge field then stays empty.
            val rideBadge = getRideStatus(rideStatus, pickupEstimatedDate, dropoffEstimatedTime)

            val pickupLabel = pickupLocation.address
            val dropoffLabel = dropoffLocation.address
            val actionButtonType = getActionButtonType(rideStatus)

            // The same pickup date and dropoff time feed both the badge and the description, so
            // their time texts agree.
            val description = buildRideDescription(
                rideStatus,
                dateLabel,
                pickupEstimatedDate,
                dropoffEstimatedTime,
                pickupLabel,
                dropoffLabel,
                formattedPrice
            )

            val viewRide = UpcomingRideModel(
                viewId,
                dateLabel,
                pickupEstimatedTime,
                formattedPrice,
                rideBadge,
                pickupLabel,
                dropoffLabel,
                actionButtonType,
                description
            )
            viewRides.add(viewRide)
        }
        return viewRides
    }

    private fun buildRideDescription(
        status: String,
        dateLabel: String,
        pickupDate: Date,
        dropoffDate: Date,
        pickupAddress: String,
        dropoffAddress: String,
        price: String
    ): String {
        val timeText = pickupDate.formatAsTime()
        // Requested and rejected rides get a closing period and an empty status part. Both
        // reservation_rejected and reservation_expired use the failed-payment text. The else
        // branch covers "in-vehicle", which gets the dropoff badge text, and unknown statuses,
        // whose null badge becomes "".
        val (rideTypeText, statusText) = when (status) {
            "requested" -> Pair(resources.getString(R.string.requested_ride) + ".", "")
            "confirmed" -> Pair(resources.getString(R.string.active_ride),
                getRideStatus(status, pickupDate, dropoffDate)?.statusText.toString())
            "reservation_rejected" -> Pair(resources.getString(R.string.rejected_ride_with_failed_payment) + ".", "")
            "reservation_expired" -> Pair(resources.getString(R.string.rejected_ride_with_failed_payment) + ".", "")
            "rejected" -> Pair(resources.getString(R.string.declined_ride) + ".", "")
            else -> Pair(resources.getString(R.string.active_ride),
                getRideStatus(status, pickupDate, dropoffDate)?.statusText?.toString() ?: "")
        }
        val forText = resources.getString(R.string.from)
        val atText = resources.getString(R.string.at_time, timeText)
        val toText = resources.getString(R.string.to)

        // Words are joined with single spaces in a fixed order: ride type, date, time, from,
        // pickup, to, dropoff, price, status. For example, "<requested>. Today <at 9:30> <from> A
        // <to> B. <price>. " ends with a trailing space when the status part is empty.
        return "$rideTypeText $dateLabel $atText $forText $pickupAddress $toText $dropoffAddress. $price. $statusText"
    }

    // We differenciate today and tomorrow from other days
    // We use - Tuesday, Aug 25, 2017
    private fun getDateLabel(date: Date): String {
        // The same-day check runs first, so a date that matches today is never labelled tomorrow.
        return when {
            TimeUtils.isSameDay(clock.timeMillis, date.time) -> resources.getString(R.string.today)
            TimeUtils.isConsecutiveDay(clock.timeMillis, date.time) -> resources.getString(R.string.tomorrow)
            else -> date.formatWithPattern("EEEE, MMM d, yyyy")
        }
    }

    /**
     * Retrieves the [RideStatus] based on the status from the API.
     */
    private fun getRideStatus(status: String?, pickupDate: Date, dropoffDate: Date): RideStatus? {
        // Confirmed and in-vehicle rides get a live countdown text with the time placeholder in
        // bold, plus a direction icon. The other known statuses get fixed bold text with no icon
        // argument. Status is nullable here, but a null value falls through to else and gives
        // null.
        return when (status) {
            "requested" -> RideStatus(
                SpannableStringBuilder(resources.getString(R.string.requested)),
                R.drawable.background_upcoming_ride_requested_status,
                R.color.text_dark,
                Typeface.BOLD)
            "reservation_rejected", "reservation_expired" -> RideStatus(
                SpannableStringBuilder(resources.getString(R.string.payment_failed)),
                R.drawable.background_upcoming_ride_failed_status,
                R.color.support_alert,
                Typeface.BOLD)
            "confirmed" -> {
                // Confirmed rides count towards the pickup time using the pickup wording set.
                val taskTimeResult = taskTimeFormatter.format(pickupDate, TimeStringFormatter.pickupStrings)
                RideStatus(
                    taskTimeResult.string.changePlaceholdersTextStyle(
                        Typeface.BOLD,
                        taskTimeResult.timePlaceholder
                    ),
                    R.drawable.background_upcoming_ride_active_status,
                    R.color.support_white,
                    Typeface.NORMAL,
                    R.drawable.icon_pickup_arrow)
            }
            "in-vehicle" -> {
                // Rides in the vehicle count towards the dropoff time using the dropoff wording
                // set.
                val taskTimeResult = taskTimeFormatter.format(dropoffDate, TimeStringFormatter.dropoffStrings)
                RideStatus(
                    taskTimeResult.string.changePlaceholdersTextStyle(
                        Typeface.BOLD,
                        taskTimeResult.timePlaceholder
                    ),
                    R.drawable.background_upcoming_ride_active_status,
                    R.color.support_white,
                    Typeface.NORMAL,
                    R.drawable.icon_dropoff_arrow)
            }
            "rejected" -> RideStatus(
                SpannableStringBuilder(resources.getString(R.string.declined)),
                R.drawable.background_upcoming_ride_rejected_status,
                R.color.support_white,
                Typeface.BOLD)
            else -> null
        }
    }

    /**
     * Requested and confirmed rides can be cancelled, and the three rejection statuses can be
     * dismissed. Every other status, including "in-vehicle", shows no button.
     */
    private fun getActionButtonType(status: String): UpcomingRideModel.ActionButtonType {
        return when (status) {
            "requested" -> CANCELABLE
            "confirmed" -> CANCELABLE
            "reservation_rejected" -> DISMISSIBLE
            "reservation_expired" -> DISMISSIBLE
            "rejected" -> DISMISSIBLE
            else -> NONE
        }
    }
}
