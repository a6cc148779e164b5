/*
 * Builds the service-hours model for a region. It decides whether the first upcoming operating
 * period is running now, picks the matching headline text and colour, formats that period, and
 * lists up to three later periods. Only the last region of the input is used, and only its first
 * period drives the headline. Dates are rendered with the project's formatting extensions and then
 * passed as format arguments to string resources.
 */
package app.welvanix.mapping

import android.app.Application
import android.content.res.Resources
import androidx.core.content.ContextCompat
import app.core.di.formatAsTime
import app.core.di.formatWithPattern
import app.core.di.formatAsLocalizedYearlessDate
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.regions.UpcomingOperatingPeriod
import io.dortatia.connect.mainScreen.features.welvaNix.model.NextWelvaNixModel
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import java.util.Date

class WelvaNixRegionsMapper(private val application: Application,
                                    private val resources: Resources) : BaseRegionsMapper<WelvaNixModel> {

    override fun mapDataModelToViewModel(dataModel: List<Region>): WelvaNixModel {
        // last() throws NoSuchElementException on an empty list, so callers must pass at least one
        // region; every earlier region is ignored.
        return buildWelvaNix(dataModel.last())
    }

    private fun buildWelvaNix(region: Region): WelvaNixModel {
        // With no periods there are no current or next hours to show, so the model carries the
        // not-running headline, a no-dates message and false in place of true.
        return if (region.upcomingOperatingPeriods.isEmpty()) {
            buildNoUpcomingHours(region)
        } else {
            val operatingPeriod = region.upcomingOperatingPeriods[0]
            val isActive = isPeriodActive(operatingPeriod)
            val headlineText: String
            val headlineTextColor: Int
            val currentHoursText: String
            // A running period shows only its finish time. A period that has not started shows its
            // start weekday, date and both times.
            if (isActive) {
                headlineText = resources.getString(R.string.shuttles_are_running, region.brandName)
                headlineTextColor = ContextCompat.getColor(application, R.color.text_running)
                currentHoursText = formatSingleInterval(operatingPeriod.finish, R.string.until_interval)

            } else {
                headlineText = resources.getString(R.string.out_operational_hours, region.brandName)
                headlineTextColor = ContextCompat.getColor(application, R.color.text_not_running)
                currentHoursText = formatIntervalRange(operatingPeriod.start, operatingPeriod.finish, R.string.next_interval)
            }
            // A single period means nothing comes after it, so the label gets the
            // no-upcoming-dates text and is hidden. With two or more periods, the next-dates label
            // is shown.
            val (nextHoursLabelText, isNextHoursLabelVisible) = if (region.upcomingOperatingPeriods.size == 1) {
                Pair(resources.getString(R.string.no_upcoming_dates_announced), false)
            } else {
                Pair(resources.getString(R.string.next_dates), true)
            }
            val nextHours = buildNextHours(region.upcomingOperatingPeriods)
            WelvaNixModel(headlineText, headlineTextColor, currentHoursText, true, nextHoursLabelText, isNextHoursLabelVisible, nextHours)
        }
    }

    private fun buildNoUpcomingHours(region: Region): WelvaNixModel {
        val headlineText = resources.getString(R.string.out_operational_hours, region.brandName)
        val headlineTextColor = ContextCompat.getColor(application, R.color.text_not_running)
        val noUpComingHourText = resources.getString(R.string.no_upcoming_dates_announced)
        return WelvaNixModel(headlineText, headlineTextColor, noUpComingHourText, false)
    }

    private fun isPeriodActive(operatingPeriod: UpcomingOperatingPeriod): Boolean {
        val start = operatingPeriod.start.time
        val finish = operatingPeriod.finish.time
        val now = System.currentTimeMillis()
        // The interval is half-open: now equal to start counts as active, now equal to finish does
        // not. For a period from 10:00 to 12:00, 11:59 is active and 12:00 is not. The check uses
        // the device clock at mapping time, so the result is not refreshed as time passes.
        return start <= now && finish > now
    }

    private fun formatIntervalRange(startDate: Date,
                                    endDate: Date,
                                    resourceId: Int): String {
        val startDay = startDate.formatWithPattern("EEEE")
        val startDateText = startDate.formatAsLocalizedYearlessDate(application)
        val intervalStart = startDate.formatAsTime()
        val intervalEnd = endDate.formatAsTime()
        // Builds the full weekday name, then the localized yearless date in parentheses, then " |
        // ", then the start and end times joined by " - ".
        val dateHeadline = "$startDay ($startDateText) | ${intervalStart} - $intervalEnd"
        return resources.getString(resourceId, dateHeadline)
    }

    private fun formatSingleInterval(dateTime: Date, resourceId: Int): String {
        val day = dateTime.formatWithPattern("EEEE")
        val date = dateTime.formatAsLocalizedYearlessDate(application)
        val intervalTime = dateTime.formatAsTime()
        val dateHeadline = "$day ($date) | $intervalTime"
        return resources.getString(resourceId, dateHeadline)
    }

    // Lists up to three periods following the first one
    private fun buildNextHours(upcomingDates: List<UpcomingOperatingPeriod>): List<NextWelvaNixModel> {
        val nextHourDate = mutableListOf<NextWelvaNixModel>()
        // Index 0 is skipped because the headline already shows it. With 6 periods, size is 4 and
        // indices 1, 2 and 3 are listed. With 1 period, size is 1, the range 1..0 is empty and so
        // is the result.
        val size = if (upcomingDates.size >= 4) 4 else upcomingDates.size
        for (i in 1..(size - 1)) {
            // Uses the short weekday pattern "E" here, unlike the full "EEEE" used for the current
            // period.
            val day = (upcomingDates[i].start).formatWithPattern("E")
            val date = (upcomingDates[i].start).formatAsLocalizedYearlessDate(application)
            val timeStart = (upcomingDates[i].start).formatAsTime()
            val timeEnd = (upcomingDates[i].finish).formatAsTime()
            nextHourDate.add(NextWelvaNixModel("$day ($date)", "$timeStart - $timeEnd"))
        }
        return nextHourDate
    }

}
