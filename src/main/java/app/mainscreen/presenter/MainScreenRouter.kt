package app.mainscreen.presenter

import android.view.MotionEvent
import app.core.resources.TripType
import f.c.o
import io.dortatia.connect.data.AutomaticSearchData
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import java.util.Date

/**
 * Surface for the main screen: show and hide commands, streams of user input, and current-state
 * getters. MainScreenFeature uses only lifecycleEvents(), sectionChanges() and showTerms().
 */
interface MainScreenRouter {
    fun showMap()
    fun hideMap()
    fun showSearch()
    fun showSearchScreen()
    fun hideSearch()
    fun showTariffs()
    fun hideTariffs()
    fun clearRoutes()
    fun showRouteResults(time: Date?, tripType: TripType?, from: Location?, to: Location?, tariffs: List<Tariff>?)
    fun showSearchResults()
    fun hideSearchResults()
    fun setSearchText(text: String)
    fun setSelectedTab(tab: Int)
    fun setSelectedOption(option: Int)
    fun showRoutes()
    fun clearSearchField()
    fun isMapVisible(): Boolean
    fun showSideMenu()
    fun hideSideMenu()
    fun showTicketInfo()
    fun showRideHistory()
    fun setLoadingVisible(visible: Boolean)
    fun hideLoading()
    fun showErrorMessage(message: String)
    fun showOptions()
    fun hideOptions()
    fun hideKeyboard()
    fun setMapReadyListener(mapReadyListener: (googleMapPadding: Int)->Unit)
    fun init()
    fun selectTransportMode(transportMode: TransportMode?)
    fun highlightTransportMode(transportMode: TransportMode?)
    fun clearSelection()
    fun showTerms()
    fun dismissDialog()
    /**
     * Touch events may be null, so subscribers must handle a null element.
     */
    fun mapTouches(): o<MotionEvent?>
    fun mapClicks(): o<Unit>
    fun sideMenuClicks(): o<Unit>
    fun ticketClicks(): o<Unit>
    fun ticketInfoClicks(): o<Unit>
    fun ticketInfoBackClicks(): o<Unit>
    fun startClicks(): o<Unit>
    fun autocompleteClicks(): o<Unit>
    fun resultClicks(): o<Unit>
    fun transportModeChanges(): o<TransportMode?>
    fun routeClicks(): o<Unit>
    fun closeClicks(): o<Unit>
    fun tariffClicks(): o<Unit>
    fun optionsClicks(): o<Unit>
    fun optionsBackClicks(): o<Unit>
    /**
     * Selections, counts and queries arrive nullable; subscribers must check for null before using
     * the value.
     */
    fun timeSelections(): o<Int?>
    fun transportModeSelections(): o<TransportMode?>
    fun passengerCountChanges(): o<Int?>
    fun searchQueries(): o<String?>
    fun automaticSearchRequests(): o<AutomaticSearchData?>
    fun addressQueries(): o<String?>
    fun backPressedEvents(): o<Unit?>
    fun quariRixClicks():o<Unit?>
    fun ridingExperienceClicks():o<Unit?>
    fun actionEvents(): o<Unit>
    fun showTimePicker()
    fun closeTimePicker()
    fun hideTimePicker()
    /**
     * MainScreenFeature filters this stream for DESTROYED and sectionChanges() for START.
     */
    fun lifecycleEvents(): o<MainScreenLifecycleState>
    fun sectionChanges(): o<MainScreenSection>
    fun getCurrentSection(): MainScreenSection
    fun setLifecycleState(state: MainScreenLifecycleState)
    fun getScrollPosition(): Int
    fun getBottomSheetState(): Int
    /**
     * When called without an argument, enabled is false.
     */
    fun notifyBackActionPerformed(enabled: Boolean = false)
    fun setBottomPadding(bottomPadding: Int)
    fun getComparisonBarHeight(): Int
    fun setRefreshing(refreshing: Boolean)
    /**
     * Unlike getBottomSheetState(), the streamed sheet state may be null.
     */
    fun sheetStateChanges(): o<Int?>
    fun showRouteDetails(routeSheetState: RouteSheetState?)
    fun hideRouteDetails()
    fun setProgress(progress: Int)
    fun setSheetHeight(height: Int)
    fun bottomSheetOffsets(): o<Int>
    fun setScrollOffset(scrollOffset: Int)
    fun onMapTouch(ev: MotionEvent?)
}
