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
     * Also used by RESULTS after hideAllFields(), so the book button ends up enabled.
     */
    private fun showStartFields() {
        plannerView.hideLoadingIndicator()
        plannerView.enableBookButton()
        plannerView.showDatePicker()
    }

    /**
     * The active-booking flag decides which of the two view calls runs. The same split recurs in
     * the handlers below.
     */
    private fun updateFieldVisibility() {
        if (mainScreenInteractor.hasActiveBooking()) {
            plannerView.showConnectionError()
        } else {
            plannerView.showSearchProgress()
        }
    }

    /**
     * Depends on whether a route search is active when the call is made.
     */
    private fun updateAutocompleteFocus() {
        if (mainScreenInteractor.isRouteSearchActive()) {
            plannerView.showAddressPicker()
            plannerView.scrollToTop()
        } else {
            plannerView.hideBottomSheet()
            plannerView.showNoRoutesFound()
        }
    }

    /**
     * Runs when the feature starts. Both text slots are cleared with "" between showEmptyState()
     * and finishScreen().
     */
    private fun resetPlanner() {
        hideAllFields()
        plannerView.showEmptyState()
        plannerView.showErrorMessage("")
        plannerView.showTariff("")
        plannerView.finishScreen()
    }

    private fun hideAllFields() {
        plannerView.disableBookButton()
        plannerView.showRoutes()
        plannerView.hideRouteDetails()
    }

    private fun showSuggestionList() {
        plannerView.showNoRoutesFound()
        plannerView.scrollToTop()
    }

    private fun observeFieldClicks() {
        mainScreenRouter.ridingExperienceClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    updateFieldVisibility()
                    mainScreenRouter.hideOptions()
                })
                .addDisposable()
    }

    /**
     * There is no observeOn here, so the view is updated on the thread addressQueries emits on.
     */
    private fun observeAutocompleteText() {
        mainScreenRouter.addressQueries()
                .subscribe(Consumer { address ->
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.showTariff(address)
                    else plannerView.showErrorMessage(address)
                })
                .addDisposable()
    }

    private fun observeAutomaticSearch() {
        mainScreenRouter.automaticSearchRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.showEmptyState()
                    // Null display names become "".
                    plannerView.showTariff(it.from.getDisplayName().orEmpty())
                    plannerView.showErrorMessage(it.to.getDisplayName().orEmpty())
                    plannerView.finishScreen()
                }).addDisposable()
    }

    /**
     * The text is mapped through plannerFieldMapper. The getter used depends on whether a booking
     * is active.
     */
    private fun observePlanRestore() {
        mainScreenRouter.startClicks()
                .subscribe(Consumer {
                    plannerView.showEmptyState()
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.showTariff(mainScreenInteractor.getPlaceModel(plannerFieldMapper))
                    else plannerView.showErrorMessage(mainScreenInteractor.getMappedPlace(plannerFieldMapper))
                    plannerView.finishScreen()
                }).addDisposable()
    }

    private fun observeDefaultPlacesReset() {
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
                    // Cleared on every section change, so it stays true only while AUTOCOMPLETE
                    // was entered with the map visible.
                    isAutocompleteShown = false

                    when (it) {
                        MainScreenSection.START -> showStartFields()
                        MainScreenSection.AUTOCOMPLETE -> {
                            if (mainScreenRouter.isMapVisible) isAutocompleteShown = true
                            // Entering AUTOCOMPLETE asks for a fresh current location, which can
                            // then reach observeDefaultPlacesReset.
                            defaultPlacesInteractor.refreshCurrentLocation()
                            // AUTOCOMPLETE gets the close icon and label, while RESULTS gets the
                            // back ones.
                            plannerView.showStopsCount(R.drawable.icon_close_light, R.string.close)
                        }
                        MainScreenSection.RESULTS -> {
                            plannerView.showStopsCount(R.drawable.icon_back_light, R.string.back)
                            // hideAllFields() disables the book button and showStartFields()
                            // re-enables it. The order matters for the final state.
                            hideAllFields()
                            showStartFields()
                        }
                        else -> Unit
                    }
                })
                .addDisposable()
    }

    private fun observeUserLocation() {
        mainScreenRouter.closeClicks()
                .subscribe(Consumer {
                    plannerView.hideLoadingIndicator()

                    // With a booking, routes are shown and the map recentred. Without one, routes
                    // and details are hidden.
                    if (mainScreenInteractor.hasActiveBooking()) {
                        plannerView.showPaymentMethods()
                        plannerView.showRoutes()
                        plannerView.centerMap()
                    } else {
                        plannerView.hideRoutes()
                        plannerView.hideRouteDetails()
                        plannerView.showProgress()
                    }
                })
                .addDisposable()
    }

    private fun observeOperation() {
        mainScreenRouter.passengerCountChanges()
                .filter(Predicate { mainScreenRouter.isMapVisible })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Only the values 4 and 5 act, and only while the map is visible. Other values
                    // are ignored.
                    when (it) {
                        4 -> plannerView.openTicketPurchase()
                        5 -> plannerView.clearMap()
                        else -> Unit
                    }
                }).addDisposable()
    }

    private fun observeOriginLocation() {
        mainScreenInteractor.observeSavedPlaces(plannerFieldMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.showEmptyState()
                    plannerView.showTariff(it)
                    // Focus is updated only when the map is visible.
                    if (mainScreenRouter.isMapVisible) updateAutocompleteFocus()
                    plannerView.finishScreen()
                })
                .addDisposable()
    }

    private fun observeLocationChanges() {
        mainScreenInteractor.observeFavouritePlaces(plannerFieldMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    plannerView.showEmptyState()
                    // The active-booking flag picks whether the place fills the origin or the
                    // destination text.
                    if (mainScreenInteractor.hasActiveBooking()) setOriginText(it)
                    else setDestinationText(it)
                    plannerView.finishScreen()
                })
                .addDisposable()
    }

    private fun observeReverseGeocode() {
        mainScreenRouter.searchQueries()
                .subscribe(Consumer {
                    plannerView.showEmptyState()

                    if (mainScreenInteractor.hasActiveBooking()) {
                        plannerView.showTariff(it)
                        plannerView.showTimePicker()
                    } else {
                        plannerView.showErrorMessage(it)
                        plannerView.refreshRoutes()
                    }

                    plannerView.finishScreen()
                })
                .addDisposable()
    }

    private fun observeFieldsLoading() {
        mainScreenRouter.tariffClicks()
                .subscribe(Consumer { hideAllFields() })
                .addDisposable()
    }

    private fun observeReverseLoading() {
        mainScreenRouter.ticketClicks()
                .subscribe(Consumer {
                    if (mainScreenInteractor.hasActiveBooking()) plannerView.dismissDatePicker()
                    else plannerView.showLoadingError()
                })
                .addDisposable()
    }

    private fun setDestinationText(address: String) {
        plannerView.showErrorMessage(address)
        plannerView.enableBookButton()
        // The router's time picker is used only while a search is running.
        if (mainScreenInteractor.isSearching()) {
            mainScreenRouter.showTimePicker()
        } else
            plannerView.showConnectionError()
    }

    private fun setOriginText(address: String) {
        plannerView.showTariff(address)
        plannerView.showDatePicker()

        if (mainScreenInteractor.isSearching())
            mainScreenRouter.showTimePicker()
        else
            plannerView.showSearchProgress()
    }

    /**
     * ORIGIN is set as the edited endpoint and existing routes are cleared before the options are
     * hidden.
     */
    override fun onOriginSelected() {
        hideAllFields()
        mainScreenInteractor.setEditingEndpoint(TripEndpoint.ORIGIN)
        mainScreenInteractor.clearRoutes()

        if (!mainScreenRouter.isMapVisible)
            plannerView.showConnectionError()

        mainScreenRouter.hideOptions()
    }

    /**
     * Mirrors onOriginSelected for DESTINATION, with a different view call when the map is hidden.
     */
    override fun onDestinationSelected() {
        hideAllFields()
        mainScreenInteractor.setEditingEndpoint(TripEndpoint.DESTINATION)
        mainScreenInteractor.clearRoutes()

        if (!mainScreenRouter.isMapVisible)
            plannerView.showSearchProgress()

        mainScreenRouter.hideOptions()
    }

    override fun onPlannerShown() {
        updateFieldVisibility()
    }

    override fun onLayoutUpdated() {
        plannerView.centerMap()
    }

    /**
     * super.start() runs first. Each call subscribes every stream below again and registers each
     * subscription with addDisposable.
     */
    override fun start() {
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

    override fun onClearFieldsRequested() {
        plannerView.showProgress()
    }

    /**
     * The planner is reset every time the feature starts.
     */
    override fun onFeatureStarted() {
        resetPlanner()
    }

    override fun onBackPressed() {
        mainScreenRouter.notifyBackActionPerformed()
    }

    override fun onPlannerStateChanged() {
        // START resets the search before updating the focus, so the focus reflects the reset
        // state.
        when (mainScreenRouter.currentSection) {
            MainScreenSection.START -> {
                mainScreenInteractor.resetSearch()
                updateAutocompleteFocus()
            }
            MainScreenSection.AUTOCOMPLETE, MainScreenSection.RESULTS -> showSuggestionList()
            else -> Unit
        }
    }

}
