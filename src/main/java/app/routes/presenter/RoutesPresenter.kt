/*
 * Presents route search results on the main screen. On start it subscribes to router and
 * repository streams, keeps the latest mapped route list in routeModels, and redraws the view each
 * time that list changes. Searches go through performSearch, which reads the selected time and
 * direction from timeInteractor, shows a progress dialog and asks the repository for results.
 * Route details, region loading and searches share one pattern: a progress dialog, a result on the
 * main thread, and errors passed to processError with a retry lambda. Subscriptions opened by the
 * private methods are registered through addDisposable, while the dialog methods return theirs to
 * the caller.
 */
package app.routes.presenter

import android.content.Intent
import android.content.res.Resources
import android.view.MotionEvent
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsView
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import io.dortatia.connect.mainScreen.features.timePicker.model.TimePickerShortcutEnum
import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.core.di.TimeUtils
import app.core.resources.Clock
import app.core.resources.TimePickerState
import app.core.resources.TripType
import app.core.storage.IntentHelper
import app.di.interactor.AccountApi
import app.di.presenters.MainScreenFeature
import app.di.settings2.UserAccountPersister
import app.error.mapping.ErrorMapper
import app.booking.route.ConnectRepository
import app.booking.route.TripEndpoint
import app.mainscreen.presenter.MainScreenLifecycleState
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.payments.data.PaymentsInteractor
import app.routes.mapper.RouteWarningMapper
import app.timepicker.mapper.CalendarMapper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RoutesPresenter(
        private val routesView: RouteDetailsView,
        private val mainScreenRouter: MainScreenRouter,
        private val mainScreenInteractor: ConnectRepository,
        private val routeResultsModelMapper: BaseRouteResultsMapper<List<RouteModel>>,
        private val routesCalendarMapper: CalendarMapper<String>,
        private val routeToBottomDisclaimerModelMapper: RouteWarningMapper,
        private val errorMapper: ErrorMapper,
        private val dialogHelper: DialogManager,
        private val analyticsSender: AnalyticsSender,
        private val userAccountPersisterHelper: UserAccountPersister,
        private val userAccountInteractor: AccountApi,
        private val timeInteractor: TimePickerState,
        private val appConfiguration: AppConfiguration,
        private val intentHelper: IntentHelper,
        private val resources: Resources,
        private val paymentsInteractor: PaymentsInteractor,
        private val clock: Clock
) : MainScreenFeature(routesView, mainScreenRouter, dialogHelper), RoutesPresenterContract {

    /**
     * Holds the latest list from observeRouteListChanges. Positions from the view and the router's
     * bottomSheetState index into it, so lookups use getOrNull: position 3 on a two-route list
     * yields null and nothing happens.
     */
    private var routeModels = emptyList<RouteModel>()

    override fun showLoading() = mainScreenRouter.clearSearchField()

    /**
     * Records the list-shown event, then lets only logged-in users go on to the selection flow.
     * Other users get the auth screen and a login-required event, and the selection is not resumed
     * here.
     */
    override fun showRouteError(position: Int) {
        analyticsSender.trackRouteListShown()

        if (userAccountPersisterHelper.isLoggedIn()) {
            handleRouteSelection(position)
        } else {
            dialogHelper.openAuthScreen()
            analyticsSender.trackLoginRequired()
        }
    }

    /**
     * Opens the first deep link of the route at the router's bottomSheetState index. That route
     * must be a NormalRouteModel with at least one deep link, since the cast and first() throw
     * otherwise.
     */
    override fun showEmptyState() {
        val selectedPosition = mainScreenRouter.bottomSheetState
        routeModels.getOrNull(selectedPosition)?.let {
            val deepLinkModel = (it as NormalRouteModel).deepLinkModels.first()
            routesView.openActivity(deepLinkModel.intent)
            analyticsSender.trackDeepLinkOpened(deepLinkModel.appName)
        }
    }

    override fun showRouteTime(position: Int) = routesView.showMessageRes(position)

    /**
     * Error routes decide which endpoint the user edits next: too-short or too-long trips point at
     * the destination, and out-of-region points at the origin. Any other type leaves the endpoint
     * unchanged, and the routes are cleared in every case.
     */
    override fun showRouteType(routeType: RouteType) {

        when (routeType) {
            RouteType.RIDE_TOO_SHORT_ERROR, RouteType.RIDE_TOO_LONG_ERROR -> mainScreenInteractor.setEditingEndpoint(TripEndpoint.DESTINATION)
            RouteType.OUT_OF_REGION_ERROR -> mainScreenInteractor.setEditingEndpoint(TripEndpoint.ORIGIN)
        }

        mainScreenRouter.clearRoutes()

    }

    /**
     * Resets the time picker before searching, so the new search uses the reset state, because
     * performSearch reads timeInteractor.
     */
    override fun hideRouteDetails() {
        timeInteractor.reset()
        mainScreenRouter.showRoutes()
        analyticsSender.trackRouteBack()
        resetAndSearch()
    }

    override fun showRouteDetails() = resetAndSearch()

    /**
     * Only positions 0, 1 and 2 act. Position 0 notifies the route at the bottomSheetState index,
     * not at position 0.
     */
    override fun showRoutePrice(position: Int) {

        when (position) {
            0 -> notifyNormalRouteSelected(mainScreenRouter.bottomSheetState)
            1, 2 -> routesView.clearRoutes()
        }
    }

    /**
     * Checks first that some activity can handle the intent. If none can, a message dialog with
     * the no-phone-app strings is shown instead.
     */
    override fun startActivityFromIntent(intent: Intent) {
        if (intentHelper.canResolve(intent)) {
            routesView.openActivity(intent)
        } else {
            val title = resources.getString(R.string.no_phone_app_error_title)
            val message = resources.getString(R.string.no_phone_app_error_message)
            showMessageDialog(title, message)
        }
    }

    /**
     * Tracks a selection only when the position differs from bottomSheetState, so choosing the
     * current route again is not counted twice. The scroll, transport mode and notify steps run
     * whenever the position exists in routeModels.
     */
    override fun showRouteDuration(position: Int) {

        if (mainScreenRouter.bottomSheetState != position) {
            routesView.showLoading()
            routesView.hideLoading()
            trackRouteSelection(position)
        }

        routeModels.getOrNull(position)?.let {
            mainScreenRouter.setScrollOffset(position)
            mainScreenRouter.selectTransportMode(it.transportMode)
            notifyNormalRouteSelected(position)
        }
    }

    /**
     * The returned Disposable belongs to the caller. A positive click runs performSearch again
     * with the current time settings.
     */
    override fun showVehicleFullDialog(errorModel: ErrorViewModel): Disposable {
        analyticsSender.trackErrorDialogShown()

        return dialogHelper.showOneButtonDialog(
                title = errorModel.title,
                description = errorModel.description,
                imageResource = R.drawable.graphic_vehicle_full,
                positiveButtonText = R.string.search_again
        ).subscribe {
            if (it == DialogEvent.POSITIVE) performSearch()
        }
    }

    /**
     * The configuration flag picks the dialog. With payment methods enabled, positive opens
     * payments and negative dismisses; otherwise a single OK button only dismisses.
     */
    override fun showPaymentFailedDialog(errorModel: ErrorViewModel): Disposable {
        return if (appConfiguration.isSideMenuPaymentMethodsEnabled) {
            dialogHelper.showTwoButtonDialog(
                    title = errorModel.title,
                    description = errorModel.description,
                    positiveButtonText = R.string.manage_payments,
                    negativeButtonText = R.string.dismiss
            ).subscribe {
                when (it) {
                    DialogEvent.POSITIVE -> mainScreenRouter.requestPayments()
                    DialogEvent.NEGATIVE -> dialogHelper.dismissDialog()
                }
            }
        } else {
            dialogHelper.showOneButtonDialog(
                    title = errorModel.title,
                    description = errorModel.description,
                    positiveButtonText = R.string.ok
            ).subscribe { if (it == DialogEvent.POSITIVE) dialogHelper.dismissDialog() }
        }
    }

    /**
     * Shows the error inline in the results view instead of as a dialog, so nothing needs
     * disposing and an already-disposed Disposable is returned.
     */
    override fun showPointsTooCloseDialog(errorModel: ErrorViewModel): Disposable {
        routesView.showRouteResultsError(
                title = errorModel.title,
                description = errorModel.description,
                imageResource = R.drawable.graphic_points_too_close
        )
        analyticsSender.trackPointsTooClose()

        return Disposables.disposed()
    }

    override fun showRideRequestNotAcceptedDialog(errorModel: ErrorViewModel): Disposable =
            dialogHelper.showOneButtonDialog(
                    title = errorModel.title,
                    description = errorModel.description,
                    imageResource = R.drawable.graphic_vehicle_full,
                    positiveButtonText = R.string.search_again
            ).subscribe {
                if (it == DialogEvent.POSITIVE) performSearch()
            }

    /**
     * Passes the sheet state to the router first, then adapts the view. Collapsed shows the
     * message for the position. Anchored or scrolling above the anchor acts only on a
     * NormalRouteModel: it shows the retry prompt for bookable routes, otherwise the first deep
     * link's button text, and it tracks the expansion in both cases.
     */
    override fun showRouteItem(sheetState: RouteSheetState, position: Int) {
        mainScreenRouter.showRouteDetails(sheetState)

        when (sheetState) {
            RouteSheetState.COLLAPSED -> {
                routesView.showErrorMessage(position)
                routesView.hideLoading()
            }

            RouteSheetState.ANCHORED,
            RouteSheetState.STARTED_SCROLLING_ABOVE_ANCHOR_SNAP -> {
                (routeModels.getOrNull(position) as? NormalRouteModel)?.let {
                    if (it.isBookable) {
                        routesView.showRetryPrompt(position)
                    } else if (it.hasDeepLinks) {
                        val deepLinkModel = it.deepLinkModels.first()
                        routesView.showErrorText(deepLinkModel.buttonText)
                    }
                    analyticsSender.trackRouteExpanded(it.transportMode, it.operatorName)
                }
            }
        }
    }

    /**
     * Empties routeModels before handing it to the view, so the list stays empty until
     * observeRouteListChanges emits.
     */
    override fun onFeatureStarted() {
        routeModels = emptyList()
        routesView.showLoading()
        routesView.showEmptyState()
        routesView.hideRouteResults()
        routesView.showRoutes(routeModels)
    }

    /**
     * Subscriptions open only after super.start(). The last three run a search when payment
     * methods, logout or login change, but only once the screen is resumed on the results section.
     */
    override fun start() {
        super.start()
        observeMainScreenState()
        observeRouteListChanges()
        observePlanResultPosition()
        observeTimeChanges()
        observeSearchResetRequests()
        observeSavedSearchChanges()
        observeTransportModeSelection()
        observeRouteUpdates()
        observeAutomaticSearch()
        searchWhenResumed(paymentsInteractor.observePaymentMethodChanges())
        searchWhenResumed(userAccountInteractor.observeLogout())
        searchWhenResumed(userAccountInteractor.observeLoginUpdates())
    }

    override fun handleTouch(event: MotionEvent) = mainScreenRouter.onMapTouch(event)

    override fun showRouteStatus(position: Int) = mainScreenRouter.setSheetHeight(position)

    override fun showRouteCount(position: Int) {
        routesView.showLoading()
        routesView.showMessageRes(position)
    }

    override fun showRouteIcon(position: Int) {

        analyticsSender.trackRouteIconClicked()

        mainScreenRouter.hideSearchResults()
        loadRegionAt(position)
    }

    /**
     * Compares the clock with the value from getRideId(position), in seconds. A result of 20 loads
     * details at once; a result of 45 shows the disclaimer, and details load only if the user
     * accepts it.
     */
    private fun handleRouteSelection(position: Int) {
        // Close enough in time: proceed directly, otherwise confirm via the bottom disclaimer first
        if (TimeUtils.secondsBetween(clock.timeMillis, mainScreenInteractor.getRideId(position)) <= 30) {
            loadRouteDetails(position)
        } else {
            showBottomDisclaimer(position)
        }
    }

    /**
     * Only NormalRouteModel entries reach the view; other route types and out-of-range positions
     * do nothing.
     */
    private fun notifyNormalRouteSelected(position: Int) {

        val selectedRoute = routeModels.getOrNull(position)

        when (selectedRoute) {
            is NormalRouteModel -> routesView.showError(position)
        }
    }

    /**
     * Returns null when "now" is selected, so the search has no fixed date; otherwise
     * routesCalendarMapper maps the picker state to a string.
     */
    private fun getFormattedDate() = if (timeInteractor.isNowSelected) null else timeInteractor.toViewModel(routesCalendarMapper)

    /**
     * Normal routes send their operator name and every other type sends null. The not-depart-now
     * error also logs its own event first.
     */
    private fun trackRouteSelection(position: Int) {
        routeModels.getOrNull(position)?.let {

            when (it.type) {

                RouteType.NORMAL ->
                    analyticsSender.trackRouteSelected(it.transportMode, (it as NormalRouteModel).operatorName)

                RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR -> {
                    analyticsSender.trackNotDepartNowError()
                    analyticsSender.trackRouteSelected(it.transportMode, null)
                }

                else -> analyticsSender.trackRouteSelected(it.transportMode, null)
            }
        }
    }

    /**
     * Compares only the indexes present in both the new list and the current routeModels, so it
     * must run before routeModels is replaced. For example, old [NORMAL, NORMAL] against new
     * [NORMAL, OUT_OF_REGION_ERROR] differ at index 1 and trigger showLoading. An empty list on
     * either side skips the check.
     */
    private fun checkRouteTypes(list: List<RouteModel>) {

        with(list) {
            if (isNotEmpty() && routeModels.isNotEmpty()) {

                // A type mismatch at any shared index means the list layout changed
                val routeListUpToDate = (indices.intersect(routeModels.indices))
                        .any { new ->
                            list[new].type != routeModels[new].type
                        }

                if (routeListUpToDate) routesView.showLoading()
            }
        }
    }

    /**
     * Redraws from routeModels by clearing and refilling the view. An empty list shows the empty
     * state; otherwise dialogs are dismissed, results are hidden, the selection is scrolled into
     * place and refreshing is set to false. The side menu is shown in both cases.
     */
    private fun refreshRoutes() {

        routesView.clearRoutes()
        routesView.showRoutes(routeModels)
        notifyNormalRouteSelected(mainScreenRouter.bottomSheetState)

        if (routeModels.isEmpty()) {
            showResultsEmpty()
        } else {
            routesView.dismissDialog()
            routesView.hideRouteResults()
            scrollToSelectedRoute()
            mainScreenRouter.setRefreshing(false)
        }

        mainScreenRouter.showSideMenu()
    }

    /**
     * After 200 ms, on the main thread, picks the first route whose mode matches the repository's
     * transport mode, falling back to index 0 when none matches. routeModels is read inside the
     * callback, so the list used is the one current after the delay.
     */
    private fun scrollToSelectedRoute() {
        addDisposable(Single.just(Unit)
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val selectedRoute = routeModels.firstOrNull { it.transportMode == mainScreenInteractor.transportMode }
                    val selectedPosition = if (selectedRoute == null) 0 else routeModels.indexOf(selectedRoute)
                    routesView.showMessageRes(selectedPosition)
                })
    }

    /**
     * Resets the feature and applies the requested time and endpoints. The search then runs after
     * a 100 ms delay on the main thread, in a later callback rather than in this call.
     */
    private fun applyAutomaticSearch(data: AutomaticSearchData) {
        onFeatureStarted()
        timeInteractor.selectDate(data.at, data.by)
        mainScreenInteractor.setRouteEndpoints(data.from, data.to, data.tariffs)

        val disposable = Single.just(Unit)
                .delay(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> resetAndSearch() }

        addDisposable(disposable)
    }

    /**
     * The progress dialog stays until the ride-status stream emits or fails, and the request runs
     * on the io scheduler. Errors go to RouteErrorHandler, whose retry reloads the same position.
     */
    private fun loadRouteDetails(position: Int) {
        dialogHelper.showProgressDialog()

        val disposable = mainScreenInteractor.observeRideStatus(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    dialogHelper.dismissDialog()
                    mainScreenRouter.clearSelection()

                }, RouteErrorHandler(position))

        addDisposable(disposable)
    }

    /**
     * Date and direction are captured before the request, so the tracked search mode matches what
     * was sent, and tracking runs at subscription time, not after the result. Success only
     * dismisses the dialog, because the route list is drawn from the separate observeRoutes
     * subscription. On error the empty state is shown and processError receives a retry that calls
     * performSearch again.
     */
    private fun performSearch() {

        val selectedDate = getFormattedDate()
        val tripType = timeInteractor.direction

        mainScreenRouter.showSearchResults()

        dialogHelper.showProgressDialog()

        val disposable = mainScreenInteractor.observeRouteResults(selectedDate, tripType.value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialogHelper.dismissDialog()

                }, { error ->
                    dialogHelper.dismissDialog()
                    showResultsEmpty()
                    val errorModel = errorMapper.mapThrowable(error)
                    processError(errorModel) { performSearch() }
                })

        addDisposable(disposable)
        trackSearchMode(tripType)
        trackTimeShortcut()
    }

    private fun resetAndSearch() {
        // Clears the selected option with -1 before searching.
        mainScreenRouter.setSelectedOption(-1)
        performSearch()
    }

    /**
     * Uses the same progress-dialog pattern as loadRouteDetails but without moving the request to
     * the io scheduler. RegionErrorHandler retries with the same position.
     */
    private fun loadRegionAt(position: Int) {
        dialogHelper.showProgressDialog()

        val disposable = mainScreenInteractor.observeRegion(position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialogHelper.dismissDialog()
                }, RegionErrorHandler(position))

        addDisposable(disposable)
    }

    /**
     * Has three outcomes: departure with "now" selected, departure at a chosen time, and
     * everything else counted as an arrival. The infix "and" does not short-circuit, so
     * isNowSelected is read even for arrivals.
     */
    private fun trackSearchMode(tripType: TripType) {
        when {
            (tripType == TripType.DEPARTURE) and timeInteractor.isNowSelected -> analyticsSender.trackDepartureNow()
            tripType == TripType.DEPARTURE -> analyticsSender.trackDepartureLater()
            else -> analyticsSender.trackArrivalSearch()
        }
    }

    /**
     * Shortcuts not listed below send no event.
     */
    private fun trackTimeShortcut() {

        when (timeInteractor.shortcut) {

            TimePickerShortcutEnum.DEPART_FIRST -> analyticsSender.trackDepartFirst()
            TimePickerShortcutEnum.DEPART_SECOND -> analyticsSender.trackDepartSecond()
            TimePickerShortcutEnum.DEPART_THIRD -> analyticsSender.trackDepartThird()
            TimePickerShortcutEnum.ARRIVE_FIRST -> analyticsSender.trackArriveFirst()
            TimePickerShortcutEnum.ARRIVE_SECOND -> analyticsSender.trackArriveSecond()
            TimePickerShortcutEnum.ARRIVE_THIRD -> analyticsSender.trackArriveThird()
        }
    }

    /**
     * Keeps the position so the retry lambda reloads the same route after an error.
     */
    private inner class RouteErrorHandler(val position: Int) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dialogHelper.dismissDialog()
            val errorModel = errorMapper.mapThrowable(error)
            processError(errorModel) { loadRouteDetails(position) }
        }
    }

    /**
     * Keeps the position so the retry lambda reloads the same region after an error.
     */
    private inner class RegionErrorHandler(val position: Int) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dialogHelper.dismissDialog()
            val errorModel = errorMapper.mapThrowable(error)
            processError(errorModel) { loadRegionAt(position) }
        }
    }

    /**
     * Does nothing when the repository has no route at the position. Positive tracks acceptance
     * and then loads details, so loading happens only after consent; negative and any other event
     * dismiss the dialog.
     */
    private fun showBottomDisclaimer(position: Int) {

        mainScreenInteractor.getRoute(position)?.let {

            val viewModel = routeToBottomDisclaimerModelMapper.mapDataModelToViewModel(it)

            val disposable = dialogHelper.showBottomDisclaimer(viewModel)
                    .subscribe { event ->

                        when (event) {

                            DialogEvent.POSITIVE -> {
                                analyticsSender.trackBottomDisclaimerAccepted()
                                loadRouteDetails(position)
                            }

                            DialogEvent.NEGATIVE -> {
                                analyticsSender.trackBottomDisclaimerDeclined()
                                dialogHelper.dismissDialog()
                            }

                            else -> dialogHelper.dismissDialog()
                        }
                    }
            addDisposable(disposable)
        }
    }

    /**
     * Sets refreshing to true, while refreshRoutes sets it back to false once a non-empty list
     * arrives.
     */
    private fun showResultsEmpty() {
        routesView.showEmptyState()
        routesView.showDefaultRoutesError()
        mainScreenRouter.setRefreshing(true)
    }

    /**
     * Each emission of the source waits for the next RESUMED lifecycle event seen while the
     * section is RESULTS, then searches once. take(1) stops one emission from searching on every
     * later resume, and flatMap lets several pending emissions each run a search.
     */
    private fun <T> searchWhenResumed(observable: Observable<T>) {

        val disposable = observable
                .flatMap {
                    mainScreenRouter.lifecycleEvents()
                            .filter { it == MainScreenLifecycleState.RESUMED && mainScreenRouter.currentSection == MainScreenSection.RESULTS }
                            .take(1)
                }
                .subscribe { performSearch() }

        addDisposable(disposable)
    }

    /**
     * Moves automatic search requests to the main thread, because applyAutomaticSearch works on
     * the view.
     */
    private fun observeAutomaticSearch() {
        val disposable = mainScreenRouter.automaticSearchRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { applyAutomaticSearch(it) }

        addDisposable(disposable)
    }

    private fun observeRouteUpdates() {
        val disposable = mainScreenRouter.sideMenuClicks()
                .subscribe { performSearch() }

        addDisposable(disposable)
    }

    /**
     * The results section shows the message again at the current sheet index, and the four other
     * sections listed clear the routes. Sections not listed do nothing.
     */
    private fun observeMainScreenState() {

        val disposable = mainScreenRouter.sectionChanges()
                .subscribe {
                    when (it) {
                        MainScreenSection.RESULTS -> routesView.showMessageRes(mainScreenRouter.bottomSheetState)
                        MainScreenSection.AUTOCOMPLETE -> routesView.showLoading()
                        MainScreenSection.TICKET_INFO, MainScreenSection.OPTIONS, MainScreenSection.TIME_PICKER, MainScreenSection.TERMS_UPDATE -> routesView.clearRoutes()
                    }
                }

        addDisposable(disposable)
    }

    private fun observePlanResultPosition() {
        // A back-press event clears the selection and searches again.
        val disposable = mainScreenRouter.backPressedEvents()
                .subscribe { _ -> resetAndSearch() }

        addDisposable(disposable)
    }

    /**
     * Order matters: checkRouteTypes compares against the old routeModels, and only then is the
     * list replaced and redrawn.
     */
    private fun observeRouteListChanges() {

        val disposable = mainScreenInteractor.observeRoutes(routeResultsModelMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    checkRouteTypes(it)
                    routeModels = it
                    refreshRoutes()
                }

        addDisposable(disposable)
    }

    private fun observeSavedSearchChanges() {

        val disposable = mainScreenRouter.routeClicks()
                .subscribe { performSearch() }

        addDisposable(disposable)
    }

    private fun observeSearchResetRequests() {

        val disposable = mainScreenRouter.searchResetRequests()
                .subscribe { performSearch() }

        addDisposable(disposable)
    }

    private fun observeTimeChanges() {

        val disposable = mainScreenRouter.optionsClicks()
                .subscribe { _ -> resetAndSearch() }

        addDisposable(disposable)
    }

    /**
     * Finds the first route with the chosen mode. A result of -1 means no match, and a result
     * equal to bottomSheetState means it is already selected; both are ignored.
     */
    private fun observeTransportModeSelection() {

        val disposable = mainScreenRouter.transportModeSelections()
                .subscribe {
                    val selectedPosition = routeModels.indexOfFirst { route -> route.transportMode == it }

                    if (selectedPosition != -1 && selectedPosition != mainScreenRouter.bottomSheetState) {
                        routesView.showLoading()
                        routesView.showStatusMessage(selectedPosition)
                    }

                }

        addDisposable(disposable)
    }
}
