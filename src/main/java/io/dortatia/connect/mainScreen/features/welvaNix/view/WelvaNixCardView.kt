/*
 * Binds a WelvaNixModel to the card. It sets the status text, colour and interval, and shows or
 * hides the next-dates container and the row layout from the two flags. When both flags are true,
 * it rebuilds the rows with one NextWelvaNixView per list entry, passing each entry's index for
 * alignment.
 */
package io.dortatia.connect.mainScreen.features.welvaNix.view

import android.content.Context
import android.util.AttributeSet
import app.core.di.booleanToVisibility
import core.ui.base.BaseCardView
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import kotlinx.android.synthetic.main.feature_operational_hours.view.*

class WelvaNixCardView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    fun bindModel(welvaNixModel: WelvaNixModel) {
        serviceStatusTextView.text = welvaNixModel.serviceStatus
        // setTextColor takes a colour value, not a resource id, so the model default of 0 gives a
        // fully transparent text colour.
        serviceStatusTextView.setTextColor(welvaNixModel.serviceStatusTextColor)
        serviceStatusIntervalTextView.text = welvaNixModel.serviceStatusInterval
        nextWelvaNixContainerLayout.visibility = welvaNixModel.hasWelvaNix.booleanToVisibility()
        // Visibility is set before the checks below, so a false flag hides old content even when
        // the rows are not rebuilt.
        nextDatesLayout.visibility = welvaNixModel.hasNextDates.booleanToVisibility()

        // When hasWelvaNix is false, the next dates text and rows keep whatever an earlier
        // bind set.
        if (welvaNixModel.hasWelvaNix) {
            nextDatesTextView.text = welvaNixModel.nextDatesText

            if (welvaNixModel.hasNextDates) {
                // Clears rows from an earlier bind so repeated binds replace the rows instead of
                // adding to them.
                nextDatesLayout.removeAllViews()
                welvaNixModel.nextWelvaNixModelList.forEachIndexed { index, nextWelvaNixModel ->
                    val nextDateLayout = NextWelvaNixView(context, nextWelvaNixModel, index)
                    nextDatesLayout.addView(nextDateLayout)
                }
            }
        }
    }
}
