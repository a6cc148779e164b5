/*
 * Drives the active ride card from main screen navigation and booking streams. Entering START or
 * SIDE_MENU subscribes four booking streams into rideDisposables and starts a booking search.
 * Leaving those sections disposes them, replaces the container and hides the card. Ride updates
 * show or hide the whole card through the mapper's view model, while time and status updates
 * rebuild only the header from the interactor's current values. Every booking stream is moved to
 * the Android main thread before it touches the view.
 */
package app.mainscreen.activeridecard.presenter

import app.analytics.AnalyticsSender
import app.support.dialog.DialogManager
import app.mainscreen.activeridecard.mapper.ActiveRideCardModelMapper
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.getDisplayName
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.getDropoffStop
import io.dortatia.connect.data.ride.getPickupStop
import io.dortatia.connect.data.ride.isOpen
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class ActiveRideCardPresenter(private val activeRideCardView: ActiveRideCardView,
                              private val mainScreenRouter: MainScreenRouter,
                              private val bookingInteractor: BookingInteractor,
                              private val activeRideCardModelMapper: ActiveRideCardModelMapper,
                              private val analyticsSender: AnalyticsSender,
                              dialogHelper: DialogManager) : MainScreenFeature(activeRideCardView, mainScreenRouter, dialogHelper), ActiveRideCardPresenterContract {
    // Subscriptions that only live while the main screen is in its start or side menu section
    private var rideDisposables = CompositeDisposable()

    override fun onFeatureStarted() {
    }

    /**
     * Both router subscriptions go through addDisposable and live as long as the presenter, unlike
     * the ride subscriptions kept in rideDisposables.
     */
    override fun start() {
        super.start()
        subscribeToMainScreenState()
        subscribeToBookingNavigation()
    }

    private fun subscribeToBookingNavigation() {
        // Any emission hides the card, whatever the section. In the code here, only showRide calls
        // showCard again.
        addDisposable(mainScreenRouter.quariRixClicks()
                .subscribe {
                    activeRideCardView.hideCard()
                })
    }

    private fun subscribeToScheduledTime() {
        rideDisposables.add(bookingInteractor.observePickupTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshHeader(false)
                })
    }

    private fun subscribeToMainScreenState() {
        // START and SIDE_MENU both map to true, so distinctUntilChanged lets a move between them
        // through without a new emission. Without it, each such move would subscribe the ride
        // streams again and duplicate them in rideDisposables.
        addDisposable(mainScreenRouter.sectionChanges()
                .map(ActiveRideStatusFilter)
                .distinctUntilChanged()
                .subscribe { isInitialState ->
                    if (isInitialState) {
                        // All four ride subscriptions are in place before startSearch runs, so
                        // they are already listening when the search begins.
                        subscribeToRide()
                        subscribeToClosedBooking()
                        subscribeToUpdatedTime()
                        subscribeToScheduledTime()
                        bookingInteractor.startSearch()
                    } else {
                        // RxJava disposes anything added to a disposed CompositeDisposable at
                        // once. A new container is needed for the next return to START or
                        // SIDE_MENU.
                        disposeIfActive(rideDisposables)
                        rideDisposables = CompositeDisposable()
                        activeRideCardView.hideCard()
                    }
                })
    }

    private fun subscribeToRide() {
        rideDisposables.add(bookingInteractor.observeBookedRide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A ride that is no longer open hides the card instead of being shown.
                    if (it.isOpen()) {
                        showRide(it)
                    } else {
                        activeRideCardView.hideCard()
                    }
                })
    }

    private fun subscribeToUpdatedTime() {
        rideDisposables.add(bookingInteractor.observeArrivalTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshHeader(false)
                })
    }

    private fun subscribeToClosedBooking() {
        // ClosedBookingFilter keeps only the string "closed". That case refreshes the header with
        // isPickup true, while both time streams pass false.
        rideDisposables.add(bookingInteractor.getPickupAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ClosedBookingFilter)
                .subscribe {
                    refreshHeader(true)
                })
    }

    /**
     * Reads the interactor's current snapshot rather than the emitted value, so each refresh uses
     * the latest status, times and stops. Status "open" picks getPickupTime. Any other status
     * picks getDepartureTime as the dropoff time. A missing time gives a null header.
     */
    private fun refreshHeader(isPickup: Boolean) {
        val bookedRide = bookingInteractor.getCurrentBookedRide()
        val pickupName = bookedRide?.getPickupStop()?.location?.getDisplayName()
        val dropoffName = bookedRide?.getDropoffStop()?.location?.getDisplayName()
        val headerData = activeRideCardModelMapper.createHeader(bookingInteractor.getBookingStatus(), bookingInteractor.getPickupTime(),
                bookingInteractor.getDepartureTime(), pickupName, dropoffName)
        activeRideCardView.setHeader(headerData, isPickup)
    }

    /**
     * The analytics event is sent before the router hides search. The card itself is not hidden
     * here.
     */
    override fun onCloseClicked() {
        analyticsSender.trackActiveRideCardClosed()
        mainScreenRouter.hideSearch()
    }

    /**
     * Texts and header are set before showCard, so the card is already filled when it appears.
     */
    private fun showRide(bookedRideDataModel: BookedRide) {
        val viewModel = activeRideCardModelMapper.mapDataModelToViewModel(bookedRideDataModel)
        activeRideCardView.setPickupText(viewModel.pickupText)
        activeRideCardView.setDropoffText(viewModel.dropoffText)
        activeRideCardView.setHeader(viewModel.header)
        activeRideCardView.showCard()
    }

    /**
     * Every section other than START and SIDE_MENU maps to false, which tears down the ride
     * subscriptions.
     */
    private object ActiveRideStatusFilter : Function<MainScreenSection, Boolean> {
        override fun apply(it: MainScreenSection): Boolean = it == MainScreenSection.START || it == MainScreenSection.SIDE_MENU
    }

    /**
     * Exact, case-sensitive comparison, so only the string "closed" passes.
     */
    private object ClosedBookingFilter : Predicate<String> {
        override fun test(it: String): Boolean = it == "closed"
    }
}
