/*
 * Builds the bottom disclaimer shown before a ride request. The title gives the estimated time at
 * the route's final stop and the subtitle gives the processing time. The positive button joins a
 * confirm label with either the price or a ticket hint. Times read as today, tomorrow or an
 * abbreviated weekday and date, compared against the injected Clock, and a fresh
 * BottomDisclaimerModel is assembled on each call.
 */
package app.routes.mapper

import android.app.Application
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.ContextCompat
import app.core.di.TimeUtils
import app.core.di.changePlaceholdersTextColor
import app.core.di.formatAsTime
import app.core.di.formatWithPattern
import app.core.resources.Clock
import app.feedback.dialog.disclaimer.BottomDisclaimerModel
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.price.getFormattedPrice
import io.dortatia.connect.data.routes.BaseRouteMapper
import io.dortatia.connect.data.routes.Route
import io.dortatia.connect.data.routes.getPrice
import io.dortatia.connect.data.routes.getTicketRequiredButtonDisclaimerText

class RouteWarningMapper(
  private val application: Application,
  private val resources: Resources,
  private val clock: Clock
) : BaseRouteMapper<BottomDisclaimerModel> {

  private fun createCancelText() = SpannableStringBuilder(resources.getString(R.string.cancel))

  /**
   * Suppressing NewApi silences lint's API-level check on AccessibilityAction. The action relabels
   * the click so accessibility services announce the request text.
   */
  @Suppress("NewApi")
  private fun createRequestAction() =
    AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, resources.getString(R.string.request_action))

  private fun createDisclaimer(route: Route): SpannableStringBuilder {
    val price = route.getPrice()
    val positiveButtonText = resources.getString(R.string.ride_request_disclaimer_positive_button)

    // Price line when the ride costs something, otherwise the ticket hint
    val disclaimerSuffix = price?.amount?.takeIf { it != 0 }?.let {
      "\n" + resources.getString(R.string.ride_request_disclaimer_positive_button_price, price.getFormattedPrice())
    } ?: route.getTicketRequiredButtonDisclaimerText(resources)

    // A nonzero amount gives the confirm label, a line break and the formatted price. A null
    // price, a null amount or an amount of 0 falls back to the ticket text, with no line break
    // added.
    val fullDisclaimerText = positiveButtonText + disclaimerSuffix

    val placeholderTextColor = ContextCompat.getColor(application, R.color.semi_transparent_white)
    // The suffix goes to changePlaceholdersTextColor together with the semi-transparent white
    // color resolved from the application context.
    return fullDisclaimerText.changePlaceholdersTextColor(placeholderTextColor, disclaimerSuffix)
  }

  /**
   * Yields an empty string when the route has no properties or no processingTime.
   */
  private fun createDescription(route: Route): String = route.properties?.processingTime?.let { processingTime ->
    val timeString = processingTime.formatAsTime()

    when {
      // Checked in order: same day as clock.timeMillis, then isConsecutiveDay, otherwise the dated
      // string.
      TimeUtils.isSameDay(clock.timeMillis, processingTime.time) -> {
        resources.getString(R.string.ride_request_disclaimer_description_today, timeString)
      }
      TimeUtils.isConsecutiveDay(clock.timeMillis, processingTime.time) -> {
        resources.getString(R.string.ride_request_disclaimer_description_tomorrow, timeString)
      }
      else -> {
        val date = processingTime.formatWithPattern("E, MMM d")
        resources.getString(R.string.ride_request_disclaimer_description, date, timeString)
      }
    }
  } ?: ""

  private fun createTitle(route: Route): String {
    // Requires at least one segment whose last entry has at least one stop; otherwise last()
    // throws NoSuchElementException.
    val estimatedTime = route.segments.last().stops.last().estimatedTimeRounded
    val timeString = estimatedTime.formatAsTime()

    return when {
      TimeUtils.isSameDay(clock.timeMillis, estimatedTime.time) -> {
        resources.getString(R.string.ride_request_disclaimer_title_today, timeString)
      }
      TimeUtils.isConsecutiveDay(clock.timeMillis, estimatedTime.time) -> {
        resources.getString(R.string.ride_request_disclaimer_title_tomorrow, timeString)
      }
      else -> {
        val date = estimatedTime.formatWithPattern("E, MMM d")
        resources.getString(R.string.ride_request_disclaimer_title, date, timeString)
      }
    }
  }

  override fun mapDataModelToViewModel(dataModel: Route) =
    BottomDisclaimerModel(
      icon = R.drawable.icon_common_warning,
      title = createTitle(dataModel),
      subtitle = createDescription(dataModel),
      positiveButtonText = createDisclaimer(dataModel),
      negativeButtonText = createCancelText(),
      positiveButtonAccessibilityAction = createRequestAction()
    )
}
