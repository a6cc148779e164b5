/*
 * Keeps a list with at most one bubble per type, time or options, and sends the whole list to the
 * view each time a bubble is put. start() first adds the time and options bubbles and then
 * subscribes to router streams. Rider-experience clicks add both bubbles again after a 100 ms
 * delay, on the main thread. Options clicks, automatic search requests and options-back clicks
 * replace the time bubble with an empty one. Clicking a bubble goes back to the router: the time
 * bubble clears the search field and the options bubble shows the map.
 */
package app.mainscreen.bubbles.presenter

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.accessibility.AccessibilityNodeInfo
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.core.di.bold
import app.core.resources.TimePickerState
import app.support.dialog.DialogManager
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.timepicker.mapper.CalendarMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesView
import java.util.concurrent.TimeUnit

class BubblesPresenter(
        private val bubblesView: BubblesView,
        private val mainScreenRouter: MainScreenRouter,
        private val timeInteractor: TimePickerState,
        private val bubbleCalendarMapper: CalendarMapper<BubbleModel>,
        private val backendConfigurationInteractor: ConfigurationRepository,
        private val appConfiguration: AppConfiguration,
        private val resources: Resources,
        dialogHelper: DialogManager
) : MainScreenFeature(bubblesView, mainScreenRouter, dialogHelper), BubbleActionListener {

    /**
     * Only putBubble changes this list, so it holds at most one entry per BubbleType. The order is
     * the order in which each type was first put.
     */
    private val bubbles = mutableListOf<BubbleModel>()

    private fun observeDepartureChanges() {
        addDisposable(mainScreenRouter.optionsBackClicks().subscribe {
            addEmptyTimeBubble()
        })
    }

    private fun observeRouteChanges() {
        addDisposable(mainScreenRouter.riderExperienceClicks().subscribe {
            // The inner Single is added as its own disposable, so it is disposed together with the
            // outer subscriptions. Single.delay emits on a computation scheduler by default, so
            // observeOn moves the work back to the main thread before the view is updated.
            addDisposable(Single.just(Unit)
                    .delay(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        addTimeBubble()
                        addOptionsBubble()
                    })
        })
    }

    private fun observeTimeChanges() {
        addDisposable(mainScreenRouter.optionsClicks()
                .mergeWith(mainScreenRouter.automaticSearchRequests().map { Unit })
                .subscribe {
                    addEmptyTimeBubble()
                })
    }

    private fun addInitialBubbles() {
        addTimeBubble()
        addOptionsBubble()
    }

    private fun addEmptyTimeBubble() {
        // Replaces the time bubble with one that shows only the icon. It has empty text and
        // content description and no accessibility action. It is still put only when search by
        // time is enabled.
        addTimeBubbleIfEnabled(BubbleModel(
                iconResource = R.drawable.icon_time_picker,
                text = SpannableStringBuilder(""),
                contentDescription = "",
                type = BubbleType.TIME_BUBBLE,
                accessibilityAction = null)
        )
    }

    private fun addTimeBubble() {
        // Builds the bubble from the current time picker state through the calendar mapper.
        addTimeBubbleIfEnabled(timeInteractor.toViewModel(bubbleCalendarMapper))
    }

    private fun addOptionsBubble() {
        if (backendConfigurationInteractor.hasBookableAccessibilityOptions()) {
            // The value is null when nothing is saved or the saved list is empty, so the indicator
            // is never "0". For example, 3 saved options give "3".
            val numberOfAdditionalOptions = backendConfigurationInteractor.getSavedBookableAccessibilityOptions()?.size?.takeIf {
                it > 0
            }?.toString()
            val text = resources.getString(R.string.options).bold()
            // The plain string of the bold label is reused as the content description.
            val contentDescription = text.toString()
            // Gives the click action a custom label that accessibility services announce.
            val optionsAccessibilityAction = AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    resources.getString(R.string.select_options_for_your_ride)
            )
            putBubble(BubbleType.OPTIONS_BUBBLE, BubbleModel(
                    iconResource = R.drawable.icon_options,
                    text = text,
                    contentDescription = contentDescription,
                    type = BubbleType.OPTIONS_BUBBLE,
                    accessibilityAction = optionsAccessibilityAction,
                    indicatorText = numberOfAdditionalOptions
            ))
        }
    }

    // Replaces the bubble of the same type, or appends it when none exists yet
    private fun putBubble(type: BubbleType, model: BubbleModel) {
        val existingBubble: BubbleModel? = bubbles.firstOrNull { it.type == type }
        // Example: with [TIME] and OPTIONS being put, the index is -1 and the list becomes [TIME,
        // OPTIONS]. Putting TIME again overwrites index 0 and keeps the order.
        val index: Int = existingBubble?.let {
            bubbles.indexOf(it)
        } ?: -1
        if (index == -1) {
            bubbles.add(model)
        } else {
            bubbles[index] = model
        }
        // The view gets the presenter's own mutable list, not a copy.
        bubblesView.showBubbles(bubbles)
    }

    private fun addTimeBubbleIfEnabled(bubble: BubbleModel) {
        // Both the backend and the app configuration must allow search by time. Otherwise no time
        // bubble is added and an existing one is not replaced either.
        if (backendConfigurationInteractor.isSearchByTimeAllowed && appConfiguration.isSearchByTimeEnabled) {
            putBubble(BubbleType.TIME_BUBBLE, bubble)
        }
    }

    override fun onBubbleClick(bubbleType: BubbleType) {
        when(bubbleType) {
            BubbleType.TIME_BUBBLE -> {
                mainScreenRouter.clearSearchField()
            }
            BubbleType.OPTIONS_BUBBLE -> {
                mainScreenRouter.showMap()
            }
        }
    }

    override fun start() {
        // The initial bubbles are shown before any router stream is subscribed, so later events
        // replace them.
        super.start()
        addInitialBubbles()
        observeRouteChanges()
        observeTimeChanges()
        observeDepartureChanges()
    }

    override fun onFeatureStarted() {
        // nothing to do here
    }
}
