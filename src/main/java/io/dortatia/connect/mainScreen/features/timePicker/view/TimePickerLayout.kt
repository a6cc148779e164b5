/*
 * A full-screen panel for picking a departure or arrival time and date, acting as the passive view
 * of a presenter. Widget events (tab switches, inline time changes, shortcut and day buttons,
 * dialog results) go to timePickerPresenter. The presenter calls back through the TimePickerView
 * methods to update the tabs, shortcut labels and selection, the date text and the day buttons.
 * The constructor runs setUp once. injectDependencies fills the presenter field through the
 * generated TimePickerComponent.
 */
package io.dortatia.connect.mainScreen.features.timePicker.view

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.di.removeAccessibilityClickAction
import app.core.di.setAccessibilityClickAction
import app.timepicker.di.TimePickerComponent
import app.timepicker.di.TimePickerModule
import app.timepicker.presenter.TimePickerPresenterContract
import com.google.android.material.tabs.TabLayout
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog.OnTimeSetListener
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.timePicker.model.TimeModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_time_picker.view.*

class TimePickerLayout(context: Context,
                       attrs: AttributeSet) : ConstraintLayout(context, attrs), TimePickerView,
        DatePickerDialog.OnDateSetListener, OnTimeSetListener {

    // Set by injectDependencies; because it is lateinit, any read before injection throws.
    @Inject
    lateinit var timePickerPresenter: TimePickerPresenterContract


    // Tabs sit in the layout with depart at index 0 and arrive at index 1; getTabAt returns null
    // for a missing index, so callers use safe calls.
    private val arriveTab: TabLayout.Tab?
        get() = tabLayout.getTabAt(1)

    private val departTab: TabLayout.Tab?
        get() = tabLayout.getTabAt(0)



    init {
        setUp(context)
    }

    // The clickable, focusable root consumes touches on empty areas instead of letting them reach
    // views behind the panel; the root itself is hidden from accessibility services while its
    // children stay reachable.
    private fun setupRootView() {
        setBackgroundResource(R.color.background_primary)
        isClickable = true
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun setupListeners() {

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Both the newly selected and the unselected tab are refreshed, so only the active tab
            // loses its click action.
            override fun onTabSelected(selectedTab: TabLayout.Tab) {
                updateTabState(selectedTab)

                timePickerPresenter.onTabSelected(selectedTab.position)
            }

            override fun onTabUnselected(unselectedTab: TabLayout.Tab) {
                updateTabState(unselectedTab)

            }

            // Reselecting the current tab does nothing; updateTabState also makes that tab
            // unclickable.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // The inline picker always shows 24-hour time, while the dialog in showTimePicker follows
        // the device setting.
        timePicker.setIs24HourView(true)
        timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            timePickerPresenter.onTimeSelected(hourOfDay, minute)
        }

        timePicker.setOnClickListener {
            timePickerPresenter.updateShortcuts()
        }

        firstShortcutButton.setOnClickListener { timePickerPresenter.onFirstShortcutClicked() }
        secondShortcutButton.setOnClickListener { timePickerPresenter.onSecondShortcutClicked() }
        thirdShortcutButton.setOnClickListener { timePickerPresenter.onThirdShortcutClicked() }
        decreaseDayButton.setOnClickListener { timePickerPresenter.onDateTabClicked() }
        increaseDayButton.setOnClickListener { timePickerPresenter.onNowClicked() }
        dayTimePickerTextSwitcher.setOnClickListener { timePickerPresenter.showTimePicker() }
        closeTimePickerScreenButton.setOnClickListener { timePickerPresenter.onCancelClicked() }

        searchButton.setOnClickListener { timePickerPresenter.onCloseClicked() }

    }

    private fun setupAccessibility() {

        closeTimePickerScreenButton.setAccessibilityClickAction(R.string.go_back_action)
        departTab?.let { updateTabState(it) }
        arriveTab?.let { updateTabState(it) }
        dayTimePickerTextSwitcher.setAccessibilityClickAction(R.string.select_day_button_action)
        searchButton.setAccessibilityClickAction(R.string.adjust_search_button_action)

        timePicker.accessibilityDelegate = ClickBlockingAccessibilityDelegate()
    }

    // Order matters: the synthetic view references resolve only after inflate, and start() runs
    // last so the presenter's first calls find the listeners and accessibility already in place.
    private fun setUp(context: Context) {
        inflate(context)
        setupRootView()
        setupListeners()
        setupAccessibility()
        timePickerPresenter.start()
    }

    // A selected tab is not clickable and offers no accessibility click action, so screen readers
    // do not offer to re-select it; an unselected tab gets the select-tab action back.
    private fun updateTabState(tab: TabLayout.Tab) {
        if (tab.isSelected) {
            tab.view.isClickable = false
            tab.view.removeAccessibilityClickAction()
        } else {
            tab.view.isClickable = true
            tab.view.setAccessibilityClickAction(R.string.select_tab_action)
        }
    }

    // Clearing first keeps exactly one shortcut button selected.
    override fun selectFirstShortcut() {
        clearShortcutSelection()
        firstShortcutButton.isSelected = true
    }

    // Only sets the slide-in animation, which plays on the next showDate, so call this before
    // changing the text.
    override fun animateDayNext() {

        dayTimePickerTextSwitcher.setInAnimation(context, R.anim.anim_slide_in_right)
    }


    override fun setTime(timeModel: TimeModel) {
        // From API 23 the hour and minute properties are used; older levels only have
        // setCurrentHour and setCurrentMinute. For example, TimeModel(minute = 5, hour = 14) shows
        // 14:05.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.hour = timeModel.hour
            timePicker.minute = timeModel.minute
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(timeModel.hour)
            timePicker.setCurrentMinute(timeModel.minute)
        }
    }

    // Result of the grid time dialog, reported to the presenter the same way as an inline picker
    // change.
    override fun onTimeSet(viewGroup: ViewGroup?, hourOfDay: Int, minute: Int) {
        timePickerPresenter.onTimeSelected(hourOfDay, minute)
    }

    override fun onStart() {
        super.onStart()
        timePickerPresenter.onConfirmClicked()
    }

    override fun showArriveShortcuts() {
        arriveTab?.select()
        firstShortcutButton.text = resources.getString(R.string.arrive_first_shortcut)
        secondShortcutButton.text = resources.getString(R.string.arrive_second_shortcut)
        thirdShortcutButton.text = resources.getString(R.string.arrive_third_shortcut)
    }

    override fun animateDayPrevious() {
        dayTimePickerTextSwitcher.setInAnimation(context, R.anim.anim_slide_in_left);
    }

    override fun selectSecondShortcut() {
        clearShortcutSelection()
        secondShortcutButton.isSelected = true
    }

    override fun clearShortcutSelection() {
        firstShortcutButton.isSelected = false
        secondShortcutButton.isSelected = false
        thirdShortcutButton.isSelected = false
    }

    // Without a host activity nothing is shown and no callback follows.
    override fun showTimePicker(hour: Int, minute: Int) {
        val activity = getActivity()
        if (activity != null) {
            val dialog = com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog.newInstance(this, hour, minute,
                    DateFormat.is24HourFormat(activity))
            dialog.show(activity.supportFragmentManager, "GridTimePickerDialog")
        }
    }

    override fun disableDecreaseDay() {
        decreaseDayButton.isEnabled = false
    }



    override fun enableDecreaseDay() {
        decreaseDayButton.isEnabled = true
    }

    override fun showDate(dateString: String) {
        dayTimePickerTextSwitcher.setText(dateString)
    }


    override fun selectThirdShortcut() {
        clearShortcutSelection()
        thirdShortcutButton.isSelected = true
    }

    override fun showDepartShortcuts() {
        departTab?.select()

        firstShortcutButton.text = resources.getString(R.string.depart_first_shortcut)
        secondShortcutButton.text = resources.getString(R.string.depart_second_shortcut)
        thirdShortcutButton.text = resources.getString(R.string.depart_third_shortcut)
    }


    override fun showDatePicker(year: Int, month: Int, day: Int) {


        val activity = getActivity()
        if (activity != null) {
            val datePickerDialog = DatePickerDialog
                    .newInstance(this, year, month, day)

            // Days before today cannot be picked.
            datePickerDialog.setMinDate(Calendar.getInstance())

            datePickerDialog.show(activity.supportFragmentManager, "DatePickerDialog")
        }
    }

    // Passes the dialog's values to the presenter unchanged.
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
         timePickerPresenter.onDateSelected(year, monthOfYear, dayOfMonth)
    }

    // Builds the feature component on top of the main screen component, gives the module this
    // layout as its view, then injects this layout's fields.
    override fun View.injectDependencies() {
        TimePickerComponent.builder()
                .component(getMainScreenComponent())
                .timePickerModule(TimePickerModule(this@TimePickerLayout))
                .build()
                .inject(this@TimePickerLayout)
    }


    override fun View.getLayoutResourceId() = R.layout.feature_time_picker
}
