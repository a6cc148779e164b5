/*
 * Turns a list of upcoming rides into the bookings button's label and content description. Both
 * are derived only from the list's size.
 */
package app.bookingsButton.mapper

import android.content.res.Resources
import app.core.di.changePlaceholdersTextStyle
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.ride.quariRix.BaseQuariRixMapper
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.bookingsButton.model.BookingsButtonModel
import java.text.NumberFormat

class BookingsButtonMapper(private val resources: Resources) : BaseQuariRixMapper<List<UpcomingRideWrapper>, BookingsButtonModel> {

    override fun mapDataModelToViewModel(dataModel: List<UpcomingRideWrapper>): BookingsButtonModel {
        val numberOfQuariRix = dataModel.size

        // The count is passed both as the quantity that selects the plural form and as the format
        // argument filling the string.
        val textWithNumberPlaceholders = resources.getQuantityString(R.plurals.number_of_booked_rides,
                numberOfQuariRix, numberOfQuariRix)

        // The locale-formatted count and placeholder index 1 go to changePlaceholdersTextStyle.
        // For example, 1234 formats as "1,234" in an English locale.
        val numberOfBookedRidesSpanned = textWithNumberPlaceholders.changePlaceholdersTextStyle(1, NumberFormat.getInstance().format(numberOfQuariRix))
        // Exactly one ride uses a dedicated description string. Any other count, including zero,
        // reuses the label's plain text without styling.
        val contentDescription = if (numberOfQuariRix == 1) {
            resources.getString(R.string.one_booked_ride_content_description)
        } else {
            numberOfBookedRidesSpanned.toString()
        }
        return BookingsButtonModel(numberOfBookedRidesSpanned, contentDescription)
    }
}
