/*
 * Turns booked ride data into the active ride card's view model: stop names plus an optional
 * header made of a formatted time, a longer sentence and an icon. mapDataModelToViewModel chooses
 * the header from the ride's current booking status. createHeader makes the same choice from a raw
 * status string and separate times. Both paths end in createPickupHeader or createDropoffHeader.
 * These format the time with TimeStringFormatter and join localized strings from Resources with
 * spaces.
 */
package app.mainscreen.activeridecard.mapper

import android.content.res.Resources
import app.core.resources.TimeStringFormatter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.getDisplayName
import io.dortatia.connect.data.ride.BaseBookedRideMapper
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.getCurrentBookingStatus
import io.dortatia.connect.data.ride.getDropoffStop
import io.dortatia.connect.data.ride.getPickupStop
import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import java.util.Date

class ActiveRideCardModelMapper(private val resources: Resources, private val taskTimeFormatter: TimeStringFormatter) : BaseBookedRideMapper<ActiveRideCardModel> {

    /**
     * Each name is null when the stop or its location is missing. The header can also be null;
     * createHeaderFromRide decides that.
     */
    override fun mapDataModelToViewModel(dataModel: BookedRide): ActiveRideCardModel {
        val pickupName = dataModel.getPickupStop()?.location?.getDisplayName()
        val dropoffName = dataModel.getDropoffStop()?.location?.getDisplayName()
        return ActiveRideCardModel(createHeaderFromRide(dataModel), pickupName, dropoffName)
    }

    private fun createHeaderFromRide(ride: BookedRide):
            ActiveRideCardModel.Header? {

        val pickupTime = ride.getPickupStop()?.estimatedTimeRounded
        val dropoffTime = ride.getDropoffStop()?.estimatedTimeRounded
        val pickupName = ride.getPickupStop()?.location?.getDisplayName()
        val dropoffName = ride.getDropoffStop()?.location?.getDisplayName()
        // Only two statuses produce a header. WAITING_FOR_PICKUP uses the pickup time and
        // GOING_TO_DROPOFF uses the dropoff time. Any other status, or a missing time for the
        // chosen stop, gives null.
        return when (ride.getCurrentBookingStatus()) {
            BookingStatus.WAITING_FOR_PICKUP -> pickupTime?.let {
                createPickupHeader(pickupTime, pickupName, dropoffName)
            }
            BookingStatus.GOING_TO_DROPOFF -> dropoffTime?.let {
                createDropoffHeader(dropoffTime, dropoffName)
            }
            else -> null
        }
    }

    private fun createDropoffHeader(date: Date, placeName: String?)
            : ActiveRideCardModel.Header {
        // The formatted time is stored on its own and also embedded in the sentence. A null place
        // name becomes empty, so the sentence then ends with the at-place word and a space.
        val timestamp = taskTimeFormatter.format(date, TimeStringFormatter.dropoffStrings).string
        return ActiveRideCardModel.Header(timestamp,
                resources.getString(R.string.active_ride) + " " +
                        timestamp + " " +
                        resources.getString(R.string.at_place) + " " +
                        placeName.orEmpty(),
                R.drawable.icon_drop_off)
    }


    private fun createPickupHeader(date: Date,
                                   pickupName: String?,
                                   dropoffName: String?):
            ActiveRideCardModel.Header {
        val timestamp = taskTimeFormatter.format(date, TimeStringFormatter.pickupStrings).string
        return ActiveRideCardModel.Header(
                timestamp,
                resources.getString(R.string.upcoming_ride) + " " +
                        timestamp + " " +
                        resources.getString(R.string.from) + " " +
                        pickupName.orEmpty() + ", " +
                        resources.getString(R.string.dropoff_at) + " " +
                        dropoffName.orEmpty(),
                R.drawable.icon_pick_up)
    }

    fun createHeader(status: String?,
                     pickupTime: Date?,
                     dropoffTime: Date?,
                     pickupName: String?,
                     dropoffName: String?): ActiveRideCardModel.Header? {
        // Unlike createHeaderFromRide, any status other than "open", including null, falls through
        // to the dropoff header. A closed or unknown status therefore still yields a header
        // whenever a dropoff time exists.
        return when (status) {
            "open" -> pickupTime?.let {
                createPickupHeader(pickupTime, pickupName, dropoffName)
            }
            else -> dropoffTime?.let {
                createDropoffHeader(dropoffTime, dropoffName)
            }
        }
    }
}
