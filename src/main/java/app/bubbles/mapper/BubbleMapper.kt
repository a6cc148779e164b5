/*
 * Builds the time bubble's model from the selected Calendar. A displayable time, prefixed with the
 * arrive label when the trip direction is ARRIVAL, is passed through changePlaceholdersTextStyle.
 * The result is then wrapped in the selected_time string for the model's second text. The model
 * also carries a click accessibility action labelled adjust_time, the time picker icon and the
 * TIME_BUBBLE type.
 */
package app.bubbles.mapper

import android.content.res.Resources
import android.view.accessibility.AccessibilityNodeInfo
import app.core.di.changePlaceholdersTextStyle
import app.core.di.formatToDisplayableTime
import app.core.resources.TimePickerState
import app.core.resources.TripType
import app.timepicker.mapper.CalendarMapper
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType
import java.util.Calendar

class BubbleMapper constructor(private val resources: Resources,
                               private val timeInteractor: TimePickerState) : CalendarMapper<BubbleModel> {

    /**
     * Maps DataModel to ViewModel
     * @param dataModel specific type of input data
     */
    override fun mapDataModelToViewModel(dataModel: Calendar): BubbleModel {

        // capitalize upper-cases only the first character of the formatted time.
        val ellipsizedTimeInputText = dataModel.formatToDisplayableTime(resources).capitalize()


        // Direction is read on every call, so the same Calendar maps differently after
        // TimePickerState changes. Every direction other than ARRIVAL gets an empty prefix.
        val prefix = when (timeInteractor.direction) {
            TripType.ARRIVAL -> "${resources.getString(R.string.arrive)}: "
            else -> ""
        }

        val timeWithPrefix = prefix.plus(ellipsizedTimeInputText)

        // The unprefixed time is passed separately as the placeholder value, so the prefix is
        // never part of it.
        val bubbleText = timeWithPrefix.changePlaceholdersTextStyle(1, ellipsizedTimeInputText)

        val timeWithBoldStyle= resources.getString(R.string.selected_time, bubbleText)


        // Gives ACTION_CLICK a custom label, so accessibility services announce the click with the
        // adjust_time text.
        val adjustTimeAction = AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                resources.getString(R.string.adjust_time))


        return BubbleModel(
                bubbleText,
                timeWithBoldStyle,
                adjustTimeAction,
                R.drawable.icon_time_picker,
                BubbleType.TIME_BUBBLE
        )
    }

}
