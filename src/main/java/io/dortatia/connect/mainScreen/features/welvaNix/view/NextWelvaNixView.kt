/*
 * Builds one row of the next-dates list by inflating a layout into this vertical LinearLayout,
 * aligning it by its list position and copying the model's date and times into the two text views.
 * The init block sets up the layout first and then binds the model.
 */
package io.dortatia.connect.mainScreen.features.welvaNix.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.welvaNix.model.NextWelvaNixModel
import kotlinx.android.synthetic.main.layout_next_operational_hours.view.*

/** Shows the date and times of a next operational hours entry. */
class NextWelvaNixView(context: Context, nextWelvaNixModel: NextWelvaNixModel, index: Int) : LinearLayout(context) {

    init {
        // Runs first because nextDateTextView and nextTimesTextView only exist after this inflates
        // the layout into the view.
        initLayout(context, index)
        setNextWelvaNixViewModel(nextWelvaNixModel)
    }

    /** Inflates the layout and aligns it by its position in the list */
    private fun initLayout(context: Context, index: Int) {
        LayoutInflater.from(context).inflate(R.layout.layout_next_operational_hours, this, true)
        orientation = VERTICAL
        setLayoutGravity(index)
    }

    private fun setLayoutGravity(index: Int) {
        // Only positions 0, 1 and 2 set a gravity: three rows sit start, centre and end. Any other
        // index, such as 3 or -1, keeps the LinearLayout's default gravity.
        when(index) {
            0 -> gravity = Gravity.START
            1 -> gravity = Gravity.CENTER_HORIZONTAL
            2 -> gravity = Gravity.END
        }
    }

    private fun setNextWelvaNixViewModel(nextWelvaNixModel: NextWelvaNixModel) {
        nextDateTextView.text = nextWelvaNixModel.nextDate
        nextTimesTextView.text = nextWelvaNixModel.nextTimes
    }
}
