/*
 * Contract between the main-screen presenters and the UI that owns the map, search, tariffs,
 * bottom sheets and dialogs. Commands are plain methods. User input comes back as RxJava
 * Observables, one per kind of click, query or selection, so presenters subscribe instead of
 * registering listeners. Lifecycle state is pushed in with setLifecycleState and read back through
 * lifecycleEvents. Sections are read through sectionChanges and currentSection.
 */
package app.mainscreen.presenter

import android.view.MotionEvent
import app.core.resources.TripType
import io.reactivex.Observable
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import java.util.Date

interface MainScreenRouter {
    fun showMap()
    fun hideMap()
    fun showSearch()
    fun showSearchScreen()
    fun hideSearch()
    fun showTariffs()
    fun hideTariffs()
    fun clearRoutes()
    /**
     * MainScreenPresenter calls this only when a booked ride supplies all five values as non-null.
     */
    fun showRouteResults(time: Date, tripType: TripType, from: Location, to: Location, tariffs: List<Tariff>)
    fun showSearchResults()
    fun hideSearchResults()
    fun setSearchText(text: String)
    fun setSelectedTab(tab: Int)
    fun setSelectedOption(option: Int)
    fun showRoutes()
    fun clearSearchField()
    val isMapVisible: Boolean
    fun showSideMenu()
    fun requestPayments()
    fun showTicketInfo()
    fun showRideHistory()
    fun setLoadingVisible(visible: Boolean)
    fun hideLoading()
    fun showErrorMessage(message: String)
    fun showOptions()
    fun hideOptions()
    fun hideKeyboard()
    /**
     * The listener is called with an Int padding value.
     */
    fun setMapReadyListener(mapReadyListener: (googleMapPadding: Int)->Unit)
    fun init()
    fun selectTransportMode(transportMode: TransportMode)
    fun highlightTransportMode(transportMode: TransportMode)
    fun clearSelection()
    fun showTerms()
    fun dismissDialog()
    /**
     * Each stream below reports one kind of UI input. MainScreenPresenter and MainScreenFeature
     * pass their subscriptions to addDisposable.
     */
    fun mapTouches(): Observable<MotionEvent>
    fun sideMenuClicks(): Observable<Unit>
    fun ticketClicks(): Observable<Unit>
    fun ticketInfoClicks(): Observable<Unit>
    fun startClicks(): Observable<Unit>
    fun autocompleteClicks(): Observable<Unit>
    /**
     * Each emission makes MainScreenPresenter run openPayments.
     */
    fun paymentRequests(): Observable<Unit>
    fun transportModeChanges(): Observable<TransportMode>
    fun routeClicks(): Observable<Unit>
    fun closeClicks(): Observable<Unit>
    fun tariffClicks(): Observable<Unit>
    fun optionsClicks(): Observable<Unit>
    fun optionsBackClicks(): Observable<Unit>
    fun timeSelections(): Observable<Int>
    fun transportModeSelections(): Observable<TransportMode>
    fun passengerCountChanges(): Observable<Int>
    fun searchQueries(): Observable<String>
    fun automaticSearchRequests(): Observable<AutomaticSearchData>
    fun addressQueries(): Observable<String>
    fun backPressedEvents(): Observable<Unit>
    fun quariRixClicks():Observable<Unit>
    fun ridingExperienceClicks():Observable<Unit>
    fun riderExperienceClicks(): Observable<Unit>
    fun searchResetRequests(): Observable<Unit>
    fun reverseGeoCodingFinishedEvents(): Observable<Unit>
    fun showTimePicker()
    fun closeTimePicker()
    fun hideTimePicker()
    /**
     * MainScreenFeature tears down when this emits DESTROYED, and MainScreenPresenter sets states
     * through setLifecycleState.
     */
    fun lifecycleEvents(): Observable<MainScreenLifecycleState>
    /**
     * MainScreenFeature starts its work on START, while MainScreenPresenter handles every section
     * value.
     */
    fun sectionChanges(): Observable<MainScreenSection>
    val currentSection: MainScreenSection
    fun setLifecycleState(state: MainScreenLifecycleState)
    val scrollPosition: Int
    val bottomSheetState: Int
    /**
     * enabled defaults to false. MainScreenPresenter passes true from showProgress and uses the
     * default from hideNoNetwork.
     */
    fun notifyBackActionPerformed(enabled: Boolean = false)
    fun setBottomPadding(bottomPadding: Int)
    val comparisonBarHeight: Int
    fun setRefreshing(refreshing: Boolean)
    fun sheetStateChanges(): Observable<Int>
    fun showRouteDetails(routeSheetState: RouteSheetState)
    fun hideRouteDetails()
    fun setProgress(progress: Int)
    fun setSheetHeight(height: Int)
    fun bottomSheetOffsets(): Observable<Int>
    fun setScrollOffset(scrollOffset: Int)
    fun onMapTouch(ev: MotionEvent)
}
