/*
 * Drives the main screen's navigation between sections and relays screen events as RxJava streams.
 * Each private show-screen helper first publishes its section on the section subject and then
 * makes a fixed series of calls on the view. A subscription set up when the lifecycle reaches
 * CREATED copies each published section into currentSection and keeps the section before it in
 * currentState; back handling and several callbacks branch on that pair. The other public setters
 * push values into PublishSubjects, and the matching getters hand out hide()-wrapped streams of
 * them, so a value reaches only the subscribers present when it is pushed.
 * setLifecycleState(CREATED) has to come before navigation for currentSection to follow the
 * published sections, and DESTROYED drops those subscriptions.
 */
package app.mainscreen.presenter

import android.content.res.Resources
import android.view.MotionEvent
import app.analytics.AnalyticsSender
import app.core.resources.TripType
import app.booking.route.RatingPrompt
import app.mainscreen.presenter.MainScreenSection.AUTOCOMPLETE
import app.mainscreen.presenter.MainScreenSection.OPTIONS
import app.mainscreen.presenter.MainScreenSection.RESULTS
import app.mainscreen.presenter.MainScreenSection.RIDING_EXPERIENCE
import app.mainscreen.presenter.MainScreenSection.SIDE_MENU
import app.mainscreen.presenter.MainScreenSection.START
import app.mainscreen.presenter.MainScreenSection.TERMS_UPDATE
import app.mainscreen.presenter.MainScreenSection.TICKET_INFO
import app.mainscreen.presenter.MainScreenSection.TIME_PICKER
import app.mainscreen.presenter.MainScreenSection.UPCOMING_RIDES
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import io.dortatia.connect.mainScreen.view.MainScreenView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Every view command goes to mainScreenView; bookingInteractor is read only when leaving the
 * riding-experience section, and userFeedbackInteractor only decides whether showFeedbackIfNeeded
 * acts.
 */
class MainScreenRouterImpl constructor(
    private var mainScreenView: MainScreenView,
    private var bookingInteractor: BookingInteractor,
    private var userFeedbackInteractor: RatingPrompt,
    private val resources: Resources,
    private val analyticsSender: AnalyticsSender
) : MainScreenRouter {
    /**
     * Source of sectionChanges; the show-screen helpers and showSearch publish here, and
     * currentSection follows these values only while the subscription from bindMainScreenState is
     * active.
     */
    private val mainScreenStateSubject: Subject<MainScreenSection> = PublishSubject.create()
    private val mainScreenLifecycleSubject: Subject<MainScreenLifecycleState> = PublishSubject.create()
    /**
     * Each subject below is paired with a public getter by the code, not by its name; for example,
     * showErrorMessage pushes into this one and addressQueries reads it.
     */
    private val autocompleteArrowClickSubject: Subject<String> = PublishSubject.create()
    private val plannerFieldClickSubject: Subject<Unit> = PublishSubject.create()
    private val plannerCanceledEditingSubject: Subject<Unit> = PublishSubject.create()
    private val plannerReadyToSearchSubject: Subject<Unit> = PublishSubject.create()
    private val touchEventInterceptedSubject: Subject<MotionEvent> = PublishSubject.create()
    private val userStartedMovingMapSubject: Subject<Unit> = PublishSubject.create()
    private val reverseGeoCodingStartedSubject: Subject<Unit> = PublishSubject.create()
    private val reverseGeoCodingFinishedSubject: Subject<Unit> = PublishSubject.create()
    private val reverseGeoCodePlaceChangedSubject: Subject<String> = PublishSubject.create()
    private val ticketButtonClickSubject: Subject<Unit> = PublishSubject.create()
    private val saveTicketsButtonClickSubject: Subject<Unit> = PublishSubject.create()
    private val saveOptionsButtonClickSubject: Subject<Unit> = PublishSubject.create()
    private val routeResultModelListChangedSubject: Subject<Unit> = PublishSubject.create()
    private val resultsPageChangedSubject: Subject<Int> = PublishSubject.create()
    private val searchInProgressSubject: Subject<Boolean> = PublishSubject.create()
    private val routeDetailsVerticalScrollSubject: Subject<Int> = PublishSubject.create()
    private val adjustSearchClickSubject: Subject<Unit> = PublishSubject.create()
    /**
     * Fed by setSelectedTab with every state it receives and read through passengerCountChanges,
     * which drops repeats.
     */
    private val welvaNixCardStateSubject: Subject<Int> = PublishSubject.create()
    private val bookingFinishedSubject: Subject<Unit> = PublishSubject.create()
    private val timePickerSearchSubject: Subject<Unit> = PublishSubject.create()
    private val departNowButtonClickSubject: Subject<Unit> = PublishSubject.create()
    private val currentTransportModeSubject: Subject<TransportMode> = PublishSubject.create()
    private val transportModeSelectionSubject: Subject<TransportMode> = PublishSubject.create()
    private val closeTermsUpdateScreenSubject: Subject<Unit> = PublishSubject.create()
    private val rideScreenSnappingStateSubject: Subject<Unit> = PublishSubject.create()
    private val rideScreenScrollSubject: Subject<Int> = PublishSubject.create()
    private val paymentActionRequestSubject: Subject<Unit> = PublishSubject.create()
    private val automaticSearchDataSubject: Subject<AutomaticSearchData> = PublishSubject.create()
    /**
     * No-op until setMapReadyListener replaces it, so comparison-bar height changes made before
     * then are not reported to anyone.
     */
    private var comparisonBarHeightListener: (Int) -> Unit = {}
    /**
     * Updated from the section subscription, and set directly to START by hideRouteDetails without
     * publishing anything.
     */
    override var currentSection: MainScreenSection = START
    /**
     * Holds the section that was current before the latest published one; it stays null until the
     * first section is published after binding.
     */
    private var currentState: MainScreenSection? = null
    /**
     * Set by showSearchResults and cleared by every showStartScreen, so it stays true until the
     * start screen is shown again; back from AUTOCOMPLETE reads it to choose between results and
     * start.
     */
    private var searchPending = false
    /**
     * -1 until setScrollOffset or setSelectedOption stores a value; showSideMenu only schedules
     * its delayed view call while it is still -1.
     */
    override var bottomSheetState: Int = -1
    /**
     * Written only by setSelectedTab and passed to the view when the start, autocomplete and
     * riding-experience screens are shown.
     */
    override var scrollPosition: Int = 0
    /**
     * Holds the section and results-control subscriptions; clear() on DESTROYED leaves the
     * container usable, so a later CREATED can add fresh ones.
     */
    private var disposables = CompositeDisposable()

    /**
     * Delegate that forwards a new comparison-bar height to the router's listener only when the
     * value really changed.
     */
    class ComparisonBarHeightObserver(initialValue: Int, private val presenter: MainScreenRouterImpl) :
        ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (newValue != oldValue) {
                // The listener is looked up on each change, so one installed after this delegate
                // was created is still used.
                presenter.getComparisonBarHeightListener().invoke(newValue)
            }
        }
    }

    private val comparisonBarHeightDelegate = ComparisonBarHeightObserver(0, this)
    /**
     * Example: starting from 0, setBottomPadding(0) reports nothing, setBottomPadding(120) calls
     * the listener with 120, and a second 120 is ignored.
     */
    override var comparisonBarHeight: Int by comparisonBarHeightDelegate

    /**
     * Cancels the search only when an upcoming ride exists, then returns to the upcoming-rides
     * screen if that was the previous section, otherwise to the start screen without anchoring.
     */
    private fun resolveBookingBack() {
        if (bookingInteractor.getNextUpcomingRide() != null) {
            bookingInteractor.cancelSearch()
        }

        if (isQuariRixState()) {
            showQuariRixScreen()
        } else {
            showStartScreen(false)
        }
    }

    /**
     * Compares the previous section, not the current one, so it is true while TERMS_UPDATE is open
     * on top of RESULTS.
     */
    private fun isResultsState(): Boolean = RESULTS == currentState

    private fun isQuariRixState(): Boolean = UPCOMING_RIDES == currentState

    /**
     * The section is published before any view call, so section subscribers, including the
     * currentSection update, have already run when the view changes.
     */
    private fun showAutocompleteScreen(isAnchored: Boolean) {
        mainScreenStateSubject.onNext(AUTOCOMPLETE)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showContent()
            mainScreenView.dismissDialog()
            mainScreenView.hideTickets()
            mainScreenView.hideKeyboard()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.showSpinner()
            mainScreenView.openMap()
            mainScreenView.hideUserFeedback()

            // An anchored open, as from START through hideOptions, restores the tab from
            // scrollPosition.
            if (isAnchored) {
                mainScreenView.selectTab(scrollPosition)
            }
        }
    }

    /**
     * Clears searchPending first, so a later back from AUTOCOMPLETE returns to start rather than
     * results.
     */
    private fun showStartScreen(isAnchoredScrollEnabled: Boolean) {
        searchPending = false
        mainScreenStateSubject.onNext(START)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.hideTickets()
            mainScreenView.hideKeyboard()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.hideRefresh()
            mainScreenView.hideContent()
            mainScreenView.showSpinner()
            mainScreenView.showOffline()
            mainScreenView.hideLoading()

            // The rating check runs on every entry to the start screen.
            showFeedbackIfNeeded()

            // Both branches pass the same scrollPosition; only the view method differs, depending
            // on whether the sheet should be anchored.
            if (isAnchoredScrollEnabled) {
                mainScreenView.showTitleRes(scrollPosition)
            } else {
                mainScreenView.showMessageRes(scrollPosition)
            }
        }
    }

    private fun showOptionsScreen() {
        mainScreenStateSubject.onNext(OPTIONS)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.hideKeyboard()
            mainScreenView.hideProgress()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.finishScreen()
        }
    }

    /**
     * Also passes scrollPosition to the view, so a collapsed card (state 4) yields the peek height
     * here.
     */
    private fun showRidingExperienceScreen() {
        mainScreenStateSubject.onNext(RIDING_EXPERIENCE)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.hideSpinner()
            mainScreenView.showMessageRes(scrollPosition)
        }
    }

    private fun showResultsScreen() {
        mainScreenStateSubject.onNext(RESULTS)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.hideTickets()
            mainScreenView.hideKeyboard()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.showSpinner()
            mainScreenView.showNetworkError()
            mainScreenView.requestFocus()
            mainScreenView.toggleMenu()
        }
    }

    private fun showTermsUpdateScreen() {
        mainScreenStateSubject.onNext(TERMS_UPDATE)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.showSuccess()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.scrollToTop()
        }
    }

    private fun showTicketInfoScreen() {
        mainScreenStateSubject.onNext(TICKET_INFO)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.hideKeyboard()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.refreshView()
        }
    }

    private fun showTimePickerScreen() {
        mainScreenStateSubject.onNext(TIME_PICKER)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.hideKeyboard()
            mainScreenView.openSettings()
            mainScreenView.showSuccess()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showPrompt()
            mainScreenView.hideRefresh()
            mainScreenView.showLoading()
        }
    }

    /**
     * Publishes UPCOMING_RIDES; resolveBookingBack returns here when that section was current
     * before the riding-experience screen.
     */
    private fun showQuariRixScreen() {
        mainScreenStateSubject.onNext(UPCOMING_RIDES)
        mainScreenView.let { mainScreenView ->
            mainScreenView.showRefresh()
            mainScreenView.showRationale()
            mainScreenView.showPrompt()
            mainScreenView.showContent()
            mainScreenView.showDialog()
            mainScreenView.dismissDialog()
            mainScreenView.showSuccess()
            mainScreenView.hideTickets()
            mainScreenView.hideProgress()
            mainScreenView.openSettings()
            mainScreenView.hideKeyboard()
            mainScreenView.showEmptyState()
            mainScreenView.navigateBack()
            mainScreenView.showSnackbar()
        }
    }

    private fun showFeedbackIfNeeded() {
        if (userFeedbackInteractor.shouldShowRatingPrompt()) {
            mainScreenView.openPaymentScreen()
        }
    }

    /**
     * Example: START, then RESULTS, then TERMS_UPDATE leaves currentSection TERMS_UPDATE and
     * currentState RESULTS.
     */
    private fun bindMainScreenState() {
        disposables.add(
            sectionChanges().subscribe { mainScreenState ->
                currentState = currentSection
                currentSection = mainScreenState
            }
        )
    }

    /**
     * combineLatest emits only after both a section and a search-progress value have arrived, so
     * nothing happens until setRefreshing is first called after binding.
     */
    private fun bindResultsControls() {
        disposables.add(
            Observable.combineLatest(
                sectionChanges(),
                searchInProgressSubject,
                BiFunction<MainScreenSection, Boolean, Unit> { mainScreenState, searchInProgress ->
                    if (mainScreenState == RESULTS && !searchInProgress) {
                        // Runs only for RESULTS with no search running; any other combination
                        // calls clearFields.
                        mainScreenView.dismissKeyboard()
                    } else {
                        mainScreenView.clearFields()
                    }
                }
            ).subscribe()
        )
    }

    /**
     * PublishSubject keeps nothing, so only subscribers already attached to closeClicks see this
     * event.
     */
    override fun init() {
        userStartedMovingMapSubject.onNext(Unit)
    }

    /**
     * Emits whenever showTimePicker is called.
     */
    override fun backPressedEvents(): Observable<Unit> = plannerReadyToSearchSubject.hide()

    override fun hideLoading() {
        // Same decision as the TERMS_UPDATE case in notifyBackActionPerformed. It is based on the previous
        // section.
        if (isResultsState()) {
            showResultsScreen()
            closeTermsUpdateScreenSubject.onNext(Unit)
        } else {
            showStartScreen(false)
        }
    }

    /**
     * Returns to results, then signals searchResetRequests subscribers and records the
     * saved-tickets event.
     */
    override fun showTicketInfo() {
        showResultsScreen()
        saveTicketsButtonClickSubject.onNext(Unit)
        analyticsSender.trackTicketsSaved()
    }

    override fun closeTimePicker() {
        showQuariRixScreen()
    }

    override fun hideTimePicker() {
        showRidingExperienceScreen()
    }

    override fun hideSearch() {
        showRidingExperienceScreen()
    }

    override fun hideSearchResults() {
        showTicketInfoScreen()
        ticketButtonClickSubject.onNext(Unit)
    }

    override fun showMap() {
        showOptionsScreen()
        analyticsSender.trackOptionsOpened()
    }

    /**
     * Marks the search pending before showing results, so back from a later autocomplete comes
     * back to results.
     */
    override fun showSearchResults() {
        searchPending = true
        showResultsScreen()
    }

    override fun showSearchScreen() {
        showStartScreen(true)
        mainScreenView.showBanner()
    }

    override fun clearSearchField() {
        showTimePickerScreen()
    }

    override fun clearRoutes() {
        adjustSearchClickSubject.onNext(Unit)
    }

    /**
     * COLLAPSED, ANCHORED, BUBBLES_SCROLL_TRIGGER, STARTED_SCROLLING_ABOVE_ANCHOR_SNAP and
     * EXPANDED each map to fixed view calls; any other sheet state is ignored.
     */
    override fun showRouteDetails(position: RouteSheetState) {
        when (position) {
            RouteSheetState.COLLAPSED -> {
                mainScreenView.let {
                    it.hideBanner()
                    it.showWelcome()
                }
            }
            RouteSheetState.BUBBLES_SCROLL_TRIGGER -> {
                mainScreenView.hideLoading()
            }
            RouteSheetState.ANCHORED -> {
                mainScreenView.let {
                    it.hideBanner()
                    it.hideLoading()
                }
            }
            RouteSheetState.STARTED_SCROLLING_ABOVE_ANCHOR_SNAP,
            RouteSheetState.EXPANDED -> {
                mainScreenView.refreshPayments()
            }
            else -> {
            }
        }
    }

    /**
     * Resets the section silently: sectionChanges subscribers are not told, and currentState keeps
     * its old value.
     */
    override fun hideRouteDetails() {
        if (currentSection == SIDE_MENU) {
            currentSection = START
        }
    }

    override fun sectionChanges(): Observable<MainScreenSection> = mainScreenStateSubject.hide()

    /**
     * bottomSheetState is still -1 only before any sheet offset or option has been stored.
     */
    override fun showSideMenu() {
        if (bottomSheetState == -1) {
            // The delay runs off the main thread, and observeOn brings the welcome call back to
            // the main thread 100 ms later.
            Single.just(Unit)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    mainScreenView.showWelcome()
                }
        }
        // Emitted whether or not the delayed call was scheduled, reaching riderExperienceClicks
        // subscribers.
        routeResultModelListChangedSubject.onNext(Unit)
    }

    override fun requestPayments() {
        paymentActionRequestSubject.onNext(Unit)
    }

    override fun showRoutes() {
        departNowButtonClickSubject.onNext(Unit)
    }

    override fun showSearch() {
        // Emits SIDE_MENU without any view calls. isMapVisible stays true for this section.
        mainScreenStateSubject.onNext(SIDE_MENU)
    }

    /**
     * Packs the five arguments into one AutomaticSearchData for automaticSearchRequests
     * subscribers.
     */
    override fun showRouteResults(at: Date, by: TripType, from: Location, to: Location, tariffs: List<Tariff>) {
        automaticSearchDataSubject.onNext(AutomaticSearchData(at, by, from, to, tariffs))
    }

    override fun showTariffs() {
        showResultsScreen()
        timePickerSearchSubject.onNext(Unit)
    }

    override fun hideTariffs() {
        showResultsScreen()
        saveOptionsButtonClickSubject.onNext(Unit)
    }

    override fun showTimePicker() {
        plannerReadyToSearchSubject.onNext(Unit)
    }

    /**
     * From START the autocomplete opens anchored and is tracked, from RESULTS it opens unanchored,
     * and in other sections no screen change happens.
     */
    override fun hideOptions() {
        when (currentSection) {
            START -> {
                showAutocompleteScreen(true)
                analyticsSender.trackPlannerFieldClicked()
            }
            RESULTS -> {
                showAutocompleteScreen(false)
            }
            else -> {
            }
        }
        // Emitted for every section, so autocompleteClicks fires even when no screen change
        // happened.
        plannerFieldClickSubject.onNext(Unit)
    }

    override fun setSheetHeight(height: Int) {
        routeDetailsVerticalScrollSubject.onNext(height)
    }

    override fun showErrorMessage(textToDisplay: String) {
        autocompleteArrowClickSubject.onNext(textToDisplay)
    }

    override fun hideMap() {
        reverseGeoCodingStartedSubject.onNext(Unit)
    }

    /**
     * Example: state 4 sets scrollPosition to the peek-height dimension in pixels, 5 resets it to
     * 0, and any other state such as 3 keeps the previous value.
     */
    override fun setSelectedTab(state: Int) {
        // BottomSheetBehavior states: 4 collapsed, 5 hidden
        if (state != 4) {
            if (state == 5) {
                scrollPosition = 0
            }
        } else {
            scrollPosition = resources.getDimensionPixelSize(R.dimen.operational_hours_card_peek_height)
        }
        // Every state is pushed, including repeats; duplicate filtering happens in
        // passengerCountChanges.
        welvaNixCardStateSubject.onNext(state)
    }

    /**
     * Handles the lifecycle first and publishes it afterwards, so lifecycleEvents subscribers see
     * CREATED only once the start screen is up.
     */
    override fun setLifecycleState(mainScreenLifecycle: MainScreenLifecycleState) {
        when (mainScreenLifecycle) {
            MainScreenLifecycleState.CREATED -> {
                // Binding happens before showStartScreen so that the START emission updates
                // currentSection and reaches the results-control combination.
                bindMainScreenState()
                bindResultsControls()
                showStartScreen(false)
            }
            MainScreenLifecycleState.DESTROYED -> {
                disposables.clear()
            }
            else -> {
            }
        }
        // Every lifecycle state, including the ones ignored above, is forwarded.
        mainScreenLifecycleSubject.onNext(mainScreenLifecycle)
    }

    override fun closeClicks(): Observable<Unit> = userStartedMovingMapSubject.hide()

    override fun searchResetRequests(): Observable<Unit> = saveTicketsButtonClickSubject.hide()

    override fun ticketClicks(): Observable<Unit> = ticketButtonClickSubject.hide()

    override fun routeClicks(): Observable<Unit> = saveOptionsButtonClickSubject.hide()

    override fun ridingExperienceClicks(): Observable<Unit> = adjustSearchClickSubject.hide()

    override fun quariRixClicks(): Observable<Unit> = bookingFinishedSubject.hide()

    override fun riderExperienceClicks(): Observable<Unit> = routeResultModelListChangedSubject.hide()

    override fun optionsBackClicks(): Observable<Unit> = rideScreenSnappingStateSubject.hide()

    override fun optionsClicks(): Observable<Unit> = timePickerSearchSubject.hide()

    override fun startClicks(): Observable<Unit> = plannerCanceledEditingSubject.hide()

    override fun searchQueries(): Observable<String> = reverseGeoCodePlaceChangedSubject.hide()

    override fun addressQueries(): Observable<String> = autocompleteArrowClickSubject.hide()

    override fun autocompleteClicks(): Observable<Unit> = plannerFieldClickSubject.hide()

    override fun bottomSheetOffsets(): Observable<Int> = rideScreenScrollSubject.hide()

    override fun sideMenuClicks(): Observable<Unit> = closeTermsUpdateScreenSubject.hide()

    override fun sheetStateChanges(): Observable<Int> = routeDetailsVerticalScrollSubject.hide()

    override fun lifecycleEvents(): Observable<MainScreenLifecycleState> = mainScreenLifecycleSubject.hide()

    override fun automaticSearchRequests(): Observable<AutomaticSearchData> = automaticSearchDataSubject.hide()

    override fun mapTouches(): Observable<MotionEvent> = touchEventInterceptedSubject.hide()

    override fun timeSelections(): Observable<Int> = resultsPageChangedSubject.hide()

    /**
     * distinctUntilChanged applies to each subscription separately; states 4, 4, 3 arrive as 4, 3.
     */
    override fun passengerCountChanges(): Observable<Int> = welvaNixCardStateSubject.hide().distinctUntilChanged()

    override fun ticketInfoClicks(): Observable<Unit> = departNowButtonClickSubject.hide()

    override fun tariffClicks(): Observable<Unit> = reverseGeoCodingStartedSubject.hide()

    override fun reverseGeoCodingFinishedEvents(): Observable<Unit> = reverseGeoCodingFinishedSubject.hide()

    override fun paymentRequests(): Observable<Unit> = paymentActionRequestSubject.hide()

    /**
     * Emits to reverseGeoCodingFinishedEvents subscribers and makes no view call.
     */
    override fun hideKeyboard() {
        reverseGeoCodingFinishedSubject.onNext(Unit)
    }

    /**
     * Replaces any earlier listener; only the latest one receives later height changes.
     */
    override fun setMapReadyListener(listener: (Int) -> Unit) {
        comparisonBarHeightListener = listener
    }

    /**
     * Public so the nested delegate can read the listener at the moment of each change.
     */
    fun getComparisonBarHeightListener(): (Int) -> Unit = comparisonBarHeightListener

    override fun transportModeSelections(): Observable<TransportMode> = transportModeSelectionSubject.hide()

    override fun showRideHistory() {
        showQuariRixScreen()
    }

    override fun showTerms() {
        showTermsUpdateScreen()
    }

    override fun highlightTransportMode(transportMode: TransportMode) {
        transportModeSelectionSubject.onNext(transportMode)
    }

    override fun setProgress(progress: Int) {
        rideScreenScrollSubject.onNext(progress)
    }

    override fun setSearchText(addressText: String) {
        reverseGeoCodePlaceChangedSubject.onNext(addressText)
    }

    override fun selectTransportMode(transportMode: TransportMode) {
        currentTransportModeSubject.onNext(transportMode)
    }

    override fun showOptions() {
        rideScreenSnappingStateSubject.onNext(Unit)
    }

    override fun transportModeChanges(): Observable<TransportMode> = currentTransportModeSubject.hide()

    override fun onMapTouch(event: MotionEvent) {
        touchEventInterceptedSubject.onNext(event)
    }

    /**
     * Stores the offset as bottomSheetState, which ends the -1 state that showSideMenu checks, and
     * also emits it to timeSelections.
     */
    override fun setScrollOffset(offset: Int) {
        bottomSheetState = offset
        resultsPageChangedSubject.onNext(offset)
    }

    /**
     * Stores the value without emitting anything, but it still ends the -1 state that showSideMenu
     * checks.
     */
    override fun setSelectedOption(option: Int) {
        bottomSheetState = option
    }

    /**
     * Goes through the delegate, so the listener fires only when the padding differs from the last
     * value.
     */
    override fun setBottomPadding(bottomPadding: Int) {
        comparisonBarHeight = bottomPadding
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            mainScreenView.showContent()
        } else {
            mainScreenView.showOffline()
        }
    }

    /**
     * Feeds the combination in bindResultsControls; with RESULTS current, false dismisses the
     * keyboard and true clears the fields.
     */
    override fun setRefreshing(refreshing: Boolean) {
        searchInProgressSubject.onNext(refreshing)
    }

    override fun dismissDialog() {
        // Emitted before the section check, so quariRixClicks fires for every section.
        bookingFinishedSubject.onNext(Unit)
        // Only RIDING_EXPERIENCE and START react here; every other section ends after the emission
        // above.
        when (currentSection) {
            RIDING_EXPERIENCE -> resolveBookingBack()
            START -> showFeedbackIfNeeded()
            else -> {
            }
        }
    }

    override fun clearSelection() {
        showRidingExperienceScreen()
    }

    /**
     * Reads currentSection, so it also becomes true after hideRouteDetails silently sets START.
     */
    override val isMapVisible: Boolean
        get() = currentSection == START || currentSection == SIDE_MENU

    /**
     * Chooses the back target from currentSection; START and SIDE_MENU only call the view and
     * publish no section.
     */
    override fun notifyBackActionPerformed(enabled: Boolean) {
        when (currentSection) {
            START -> {
                if (enabled) {
                    mainScreenView.initialize()
                } else {
                    mainScreenView.disableSubmit()
                }
            }
            SIDE_MENU -> {
                mainScreenView.showBanner()
            }
            // Tells startClicks subscribers that editing was cancelled before leaving, then goes
            // to results when a search is pending, otherwise to an anchored start screen.
            AUTOCOMPLETE -> {
                plannerCanceledEditingSubject.onNext(Unit)
                if (searchPending) {
                    showResultsScreen()
                } else {
                    showStartScreen(true)
                }
            }
            RESULTS -> {
                showStartScreen(true)
            }
            TICKET_INFO -> {
                analyticsSender.trackTicketInfoClosed()
                showResultsScreen()
            }
            OPTIONS -> {
                showResultsScreen()
            }
            TIME_PICKER -> {
                showResultsScreen()
            }
            // Example: RESULTS then TERMS_UPDATE leaves currentState at RESULTS, so back restores
            // results and signals sideMenuClicks; from any other previous section it shows the
            // start screen.
            TERMS_UPDATE -> {
                if (isResultsState()) {
                    showResultsScreen()
                    closeTermsUpdateScreenSubject.onNext(Unit)
                } else {
                    showStartScreen(false)
                }
            }
            // Records the close, then leaves through the same booking check that dismissDialog
            // uses for this section.
            RIDING_EXPERIENCE -> {
                analyticsSender.trackRidingExperienceClosed()
                resolveBookingBack()
            }
            UPCOMING_RIDES -> {
                analyticsSender.trackQuariRixClosed()
                showStartScreen(false)
            }
            else -> {
            }
        }
    }
}
