/*
 * Keeps the origin and destination fields of the trip planner in step with router and repository
 * streams. start() makes thirteen subscriptions, and each handler writes text, focus, hints,
 * progress or enablement into the view. In most handlers, hasActiveBooking() decides whether the
 * origin or the destination field is the one affected. Most stream-driven text writes sit between
 * disableTextWatching() and enableTextWatching(). The view's callbacks (onOriginSelected,
 * onOriginTextChanged and the rest) disable or enable the other field. The section handlers and
 * the private setOriginText/setDestinationText enable it again.
 */
package app.mainscreen.planner.presenter

import app.booking.route.ConnectRepository
import app.booking.route.CurrentLocationSource
import app.booking.route.TripEndpoint
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.data.getDisplayName
import io.dortatia.connect.mainScreen.features.planner.view.PlannerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * The view, router and dialog manager go to MainScreenFeature. plannerFieldMapper is handed to the
 * repository and current-location streams so they emit field text as String. The private flag
 * isAutocompleteShown is true only after a change to AUTOCOMPLETE made while the map is visible.
 * Every section change first sets it back to false.
 */
class PlannerPresenter(
        private val plannerView: PlannerView,
        private val mainScreenInteractor: ConnectRepository,
        private val mainScreenRouter: MainScreenRouter,
        private val defaultPlacesInteractor: CurrentLocationSource,
        private val plannerFieldMapper: BasePlaceMapper<String>,
        dialogHelper: DialogManager
) : MainScreenFeature(plannerView, mainScreenRouter, dialogHelper), PlannerPresenterView {

    // Flag to keep track of the state of autocomplete screen.
    private var isAutocompleteShown: Boolean = false

    /**
     * Also used by RESULTS after resetFields(), so both fields end up enabled.
     */
    private fun enableFields() {
        // Focus is cleared before both inputs are enabled. This undoes the disabling done by close
        // clicks and by the onXTextChanged callbacks.
        plannerView.clearFieldFocus()
        plannerView.enableOriginInput()
        plannerView.enableDestinationInput()
    }

    /**
     * With an active booking the origin field gets focus, otherwise the destination. Field clicks
     * and onPlannerShown both go through here.
     */
    private fun focusPickedField() {
        if (mainScreenInteractor.hasActiveBooking()) {
            plannerView.focusOrigin()
        } else {
            plannerView.focusDestination()
        }
    }

    /**
     * Leaves exactly one field visible: destination while a route search is active, origin
     * otherwise.
     */
    private fun updateAutocompleteFocus() {
        if (mainScreenInteractor.isRouteSearchActive()) {
            plannerView.hideOriginField()
            plannerView.showDestinationField()
        } else {
            plannerView.hideDestinationField()
            plannerView.showOriginField()
        }
    }

    /**
     * Runs when the feature starts. Both text slots are cleared with "" while text watching is
     * off.
     */
    private fun resetPlanner() {
        resetFields()
        plannerView.disableTextWatching()
        plannerView.setDestinationText("")
        plannerView.setOriginText("")
        plannerView.enableTextWatching()
    }

    /**
     * Resets hints and both selections without touching text or enablement. RESULTS, tariff
     * clicks, resetPlanner and both onXSelected callbacks share it.
     */
    private fun resetFields() {
        plannerView.showDefaultHints()
        plannerView.resetOriginSelection()
        plannerView.resetDestinationSelection()
    }

    private fun showBothFields() {
        plannerView.showOriginField()
        plannerView.showDestinationField()
    }

    private fun observeFieldClicks() {
        mainScreenRouter.ridingExperienceClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    focusPickedField()
                    mainScreenRouter.hideOptions()
                })
                .addDisposable()
    }

    private fun observeAutocompleteText() {
        // There is no observeOn and no watching-off window here. The text is written with text
        // watching on, on whichever thread addressQueries emits.
        mainScreenRouter.addressQueries()
                .subscribe(Consumer { address ->
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.setOriginText(address)
                    else plannerView.setDestinationText(address)
                })
                .addDisposable()
    }

    private fun observeAutomaticSearch() {
        mainScreenRouter.automaticSearchRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.disableTextWatching()
                    // A null display name on either endpoint becomes an empty field rather than a
                    // skipped update.
                    plannerView.setOriginText(it.from.getDisplayName().orEmpty())
                    plannerView.setDestinationText(it.to.getDisplayName().orEmpty())
                    plannerView.enableTextWatching()
                }).addDisposable()
    }

    private fun observePlanRestore() {
        mainScreenRouter.startClicks()
                .subscribe(Consumer {
                    plannerView.disableTextWatching()
                    // Only the booked side is restored. Origin text comes from getPlaceModel and
                    // destination text from getMappedPlace, both mapped by plannerFieldMapper.
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.setOriginText(mainScreenInteractor.getPlaceModel(plannerFieldMapper))
                    else plannerView.setDestinationText(mainScreenInteractor.getMappedPlace(plannerFieldMapper))
                    plannerView.enableTextWatching()
                }).addDisposable()
    }

    private fun observeDefaultPlacesReset() {
        // The predicate runs before observeOn, on the emitting thread. Example: map hidden,
        // isAutocompleteShown true and an active booking gives false, so the place is dropped.
        // With the map visible, every place passes. The emitted text itself is ignored; only
        // resetSearch runs.
        defaultPlacesInteractor.observeCurrentLocationPlace(plannerFieldMapper)
                .filter(Predicate { mainScreenRouter.isMapVisible || (isAutocompleteShown && !mainScreenInteractor.hasActiveBooking()) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mainScreenInteractor.resetSearch()
                })
                .addDisposable()
    }

    private fun observeMainScreenStates() {
        mainScreenRouter.sectionChanges()
                .subscribe(Consumer {
                    // Cleared before the when, so entering any section other than AUTOCOMPLETE
                    // leaves it false.
                    isAutocompleteShown = false

                    when (it) {
                        MainScreenSection.START -> enableFields()
                        MainScreenSection.AUTOCOMPLETE -> {
                            // The flag depends on map visibility at the moment AUTOCOMPLETE is
                            // entered, not on later visibility.
                            if (mainScreenRouter.isMapVisible) isAutocompleteShown = true
                            defaultPlacesInteractor.refreshCurrentLocation()
                            plannerView.setBackButton(R.drawable.icon_close_light, R.string.close)
                        }
                        MainScreenSection.RESULTS -> {
                            // Close icon in AUTOCOMPLETE, back icon in RESULTS.
                            plannerView.setBackButton(R.drawable.icon_back_light, R.string.back)
                            // resetFields() restores the hints and selections, then enableFields()
                            // enables both fields. The order matters for the final state.
                            resetFields()
                            enableFields()
                        }
                        else -> Unit
                    }
                })
                .addDisposable()
    }

    private fun observeUserLocation() {
        mainScreenRouter.closeClicks()
                .subscribe(Consumer {
                    // The input disabled below is enabled again only by enableFields or by the
                    // private setOriginText/setDestinationText.
                    plannerView.clearFieldFocus()

                    // The field being picked shows the finding-address hint and the other field's
                    // input is disabled.
                    if (mainScreenInteractor.hasActiveBooking()) {
                        plannerView.showFindingOriginAddress()
                        plannerView.resetOriginSelection()
                        plannerView.disableDestinationInput()
                    } else {
                        plannerView.showFindingDestinationAddress()
                        plannerView.resetDestinationSelection()
                        plannerView.disableOriginInput()
                    }
                })
                .addDisposable()
    }

    private fun observeOperation() {
        // The filter drops every count emitted while the map is hidden. Of the rest, 4 shows the
        // peek, 5 hides it, and any other value does nothing.
        mainScreenRouter.passengerCountChanges()
                .filter(Predicate { mainScreenRouter.isMapVisible })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    when (it) {
                        4 -> plannerView.showOperationalHoursPeek()
                        5 -> plannerView.hideOperationalHoursPeek()
                        else -> Unit
                    }
                }).addDisposable()
    }

    private fun observeOriginLocation() {
        mainScreenInteractor.observeSavedPlaces(plannerFieldMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.disableTextWatching()
                    // Saved-place text always goes into origin, whatever the booking state. With
                    // the map visible, the fields are then narrowed to one, still inside the
                    // watching-off window.
                    plannerView.setOriginText(it)
                    if (mainScreenRouter.isMapVisible) updateAutocompleteFocus()
                    plannerView.enableTextWatching()
                })
                .addDisposable()
    }

    private fun observeLocationChanges() {
        mainScreenInteractor.observeFavouritePlaces(plannerFieldMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.disableTextWatching()
                    // This calls this class's private setters, not the view's. The other input is
                    // therefore enabled, and then either the time picker opens or focus moves on.
                    if (mainScreenInteractor.hasActiveBooking()) setOriginText(it)
                    else setDestinationText(it)
                    plannerView.enableTextWatching()
                })
                .addDisposable()
    }

    private fun observeReverseGeocode() {
        mainScreenRouter.searchQueries()
                .subscribe(Consumer {
                    plannerView.disableTextWatching()

                    // Hides the progress that ticket clicks showed on the same side in
                    // observeReverseLoading.
                    if (mainScreenInteractor.hasActiveBooking()) {
                        plannerView.setOriginText(it)
                        plannerView.hideOriginProgress()
                    } else {
                        plannerView.setDestinationText(it)
                        plannerView.hideDestinationProgress()
                    }

                    plannerView.enableTextWatching()
                })
                .addDisposable()
    }

    private fun observeFieldsLoading() {
        mainScreenRouter.tariffClicks()
                .subscribe(Consumer { resetFields() })
                .addDisposable()
    }

    private fun observeReverseLoading() {
        mainScreenRouter.ticketClicks()
                .subscribe(Consumer {
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.showOriginProgress()
                    else plannerView.showDestinationProgress()
                })
                .addDisposable()
    }

    /**
     * Writes destination text and enables origin input. Then, while isSearching() is true, the
     * time picker opens; otherwise origin gets focus.
     */
    private fun setDestinationText(address: String) {
        plannerView.setDestinationText(address)
        plannerView.enableOriginInput()
        if (mainScreenInteractor.isSearching()) {
            mainScreenRouter.showTimePicker()
        } else
            plannerView.focusOrigin()
    }

    /**
     * Same steps as setDestinationText with the sides swapped.
     */
    private fun setOriginText(address: String) {
        plannerView.setOriginText(address)
        plannerView.enableDestinationInput()

        if (mainScreenInteractor.isSearching())
            mainScreenRouter.showTimePicker()
        else
            plannerView.focusDestination()
    }

    override fun onOriginSelected() {
        // Order: reset hints and selections, mark ORIGIN as the endpoint being edited, and drop
        // old routes. Focus is set only while the map is hidden, and options are hidden in every
        // case.
        resetFields()
        mainScreenInteractor.setEditingEndpoint(TripEndpoint.ORIGIN)
        mainScreenInteractor.clearRoutes()

        if (!mainScreenRouter.isMapVisible)
            plannerView.focusOrigin()

        mainScreenRouter.hideOptions()
    }

    override fun onDestinationSelected() {
        // Same as onOriginSelected with DESTINATION and the destination field.
        resetFields()
        mainScreenInteractor.setEditingEndpoint(TripEndpoint.DESTINATION)
        mainScreenInteractor.clearRoutes()

        if (!mainScreenRouter.isMapVisible)
            plannerView.focusDestination()

        mainScreenRouter.hideOptions()
    }

    override fun onPlannerShown() {
        focusPickedField()
    }

    override fun onOriginTextChanged() {
        // Typing in origin locks destination until enableFields or setOriginText enables it again.
        plannerView.disableDestinationInput()
    }

    override fun start() {
        // super.start() runs before any subscription is made. Each subscription is handed to
        // addDisposable.
        super.start()

        observeMainScreenStates()
        observeLocationChanges()
        observePlanRestore()
        observeAutocompleteText()
        observeUserLocation()
        observeReverseLoading()
        observeFieldsLoading()
        observeReverseGeocode()
        observeDefaultPlacesReset()
        observeOriginLocation()
        observeFieldClicks()
        observeOperation()
        observeAutomaticSearch()
    }

    override fun onDestinationTextChanged() {
        // Mirror of onOriginTextChanged: origin stays locked until enableFields or
        // setDestinationText.
        plannerView.disableOriginInput()
    }

    override fun onFeatureStarted() {
        // Runs resetPlanner, which clears both fields with text watching off.
        resetPlanner()
    }

    override fun onBackPressed() {
        mainScreenRouter.notifyBackActionPerformed()
    }

    override fun onPlannerStateChanged() {
        // The section comes from the router's current state, not from an argument. On START the
        // search is reset first, so updateAutocompleteFocus reads isRouteSearchActive after that
        // reset.
        when (mainScreenRouter.currentSection) {
            MainScreenSection.START -> {
                mainScreenInteractor.resetSearch()
                updateAutocompleteFocus()
            }
            MainScreenSection.AUTOCOMPLETE, MainScreenSection.RESULTS -> showBothFields()
            else -> Unit
        }
    }

}
