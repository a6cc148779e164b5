/*
 * Drives the ride screen from booking and navigation streams. start() subscribes to main-screen
 * section changes. Entering RIDING_EXPERIENCE resets the sheet and replaces the ride subscription
 * set with fresh streams for closed state, times, ride updates and errors, then starts the search.
 * Entering UPCOMING_RIDES retries booking and disposes that set. Cancelling stops the search and
 * asks for confirmation. A positive answer shows progress, calls confirmBooking and then closes
 * the ride. Any other answer dismisses the dialog and restarts the search. Ride streams live in
 * `subscriptions`, which is rebuilt on each section entry. Dialog, cancel, deep-link and section
 * disposables go through addDisposable instead.
 */
package app.ride.presenter

import android.content.res.Resources
import android.view.MotionEvent
import app.analytics.AnalyticsSender
import app.booking.route.RatingPrompt
import app.core.storage.IntentHelper
import app.di.presenters.MainScreenFeature
import app.error.mapping.ErrorMapper
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.network.api.ConnectApi
import app.ride.mapper.RideModelMapper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.isActive
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.mainScreen.features.ride.model.BookingStatus
import io.dortatia.connect.mainScreen.features.ride.view.RideView
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class RidePresenter(private val rideView: RideView,
                    private val mainScreenRouter: MainScreenRouter,
                    private val bookingInteractor: BookingInteractor,
                    private val userFeedbackInteractor: RatingPrompt,
                    private val connectApi: ConnectApi,
                    private val rideModelMapper: RideModelMapper,
                    private val resources: Resources,
                    private val analyticsSender: AnalyticsSender,
                    private val intentHelper: IntentHelper,
                    private val errorMapper: ErrorMapper,
                    private val dialogHelper: DialogManager) : MainScreenFeature(rideView, mainScreenRouter, dialogHelper), RidePresenterContract {

    /**
     * A var because entering RIDING_EXPERIENCE swaps in a new set after disposing the old one.
     */
    private var subscriptions = CompositeDisposable()

    override fun onCancelRideClicked() {
        // Search is stopped before the dialog opens and restarted only if the user declines or a
        // dialog event arrives.
        analyticsSender.trackCancelRideClick()
        bookingInteractor.stopSearch()
        showCancelDialog()
    }

    override fun onDialogEvent(dialogEvent: DialogEvent) {
        bookingInteractor.startSearch()
    }

    override fun onSlideOffset(position: Int) {
        // Progress follows the sheet only up to the anchored snap. With an anchor of 400 and a
        // peek height of 120, position 300 sets progress to 420. Position 500 changes nothing.
        if (position <= rideView.getAnchoredSnap()) {
            mainScreenRouter.setProgress(position + computePeekHeight())
        }
    }

    override fun start() {
        super.start()
        subscribeToMainScreen()
    }

    override fun onDeepLink(deepLinkName: String) {
        analyticsSender.trackDeepLink()

        // The link is fetched on the IO scheduler and delivered on the main thread. Success opens
        // the intent built from the returned link, and failures are mapped and offered for retry.
        val deepLinkDisposable = connectApi.getLink(deepLinkName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wrapper -> rideView.startIntent(intentHelper.getDeepLinkIntent(wrapper.link)) }, DeepLinkErrorConsumer(deepLinkName))
        addDisposable(deepLinkDisposable)
    }

    private fun computePeekHeight(): Int {
        // getDimension gives pixels as a float; toInt truncates, so 120.7 becomes 120.
        return resources.getDimension(R.dimen.ride_peek_height).toInt()
    }

    private fun showCancelDialog() {
        val title = resources.getString(R.string.cancel_booking_dialog_title)
        val message = resources.getString(R.string.cancel_booking_dialog_message)
        // Only POSITIVE cancels the booking. Every other event dismisses the dialog and resumes
        // the search paused by onCancelRideClicked.
        val dialogDisposable = dialogHelper.showTwoButtonDialog(title, message, R.drawable.graphic_cancel_ride,
                R.string.yes, R.string.no)
                .subscribe { dialogEvent ->
                    when (dialogEvent) {
                        DialogEvent.POSITIVE -> cancelBooking()
                        else -> {
                            dialogHelper.dismissDialog()
                            bookingInteractor.startSearch()
                        }
                    }
                }
        addDisposable(dialogDisposable)
    }

    /**
     * The returned disposable is not added to this presenter's holders, so disposing it is left to
     * the caller.
     */
    override fun showNoInternetDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable {
        val title = resources.getString(R.string.no_internet_error_title)
        val message = resources.getString(R.string.booking_connectivity_lost_message)

        // The dialog is shown with `false` as its last flag and its events are subscribed without
        // a handler.
        val dialogDisposable = dialogHelper.showSimpleDialog(title, message, R.drawable.graphic_no_internet_connection, false)
                .subscribe()
        return dialogDisposable
    }

    override fun onBackClicked() {
        // Leaves the ride screen as the back key does there.
        mainScreenRouter.notifyBackActionPerformed()
    }

    override fun onFeatureStarted() {
        // Reached when UPCOMING_RIDES is shown; the ride subscriptions are disposed.
        bookingInteractor.retryBooking()
        rideView.resetSnapping()
        disposeIfActive(subscriptions)
    }

    override fun onTouchEvent(event: MotionEvent) {
        // Touches the view does not intercept fall through to the map. The exit button gets the
        // event in both cases.
        if (!rideView.shouldInterceptTouch(event)) {
            mainScreenRouter.onMapTouch(event)
        }
        rideView.dispatchExitButtonTouch(event)
    }

    override fun onSnappingStateChanged(snappingState: RouteSheetState) {
        when (snappingState) {
            // Only COLLAPSED and ANCHORED show options; every other sheet state is ignored.
            RouteSheetState.COLLAPSED, RouteSheetState.ANCHORED -> mainScreenRouter.showOptions()
            else -> { /* Ignored! */ }
        }
    }

    private fun subscribeToClosedState() {
        // Subscribed only while in RIDING_EXPERIENCE. An emitted value of "closed" switches the
        // view to the dropoff state and hides the cancel control.
        subscriptions.add(bookingInteractor.getPickupAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ClosedStateFilter())
                .subscribe {
                    rideView.showDropoffState()
                    rideView.hideCancellation()
                }
        )
    }

    private class ClosedStateFilter : Predicate<String> {
        override fun test(address: String): Boolean {
            // Exact, case-sensitive match. "Closed" or "closed " do not pass.
            return address == "closed"
        }
    }


    /**
     * An inner class so it can reach errorMapper, processError and onDeepLink of the enclosing
     * presenter.
     */
    private inner class DeepLinkErrorConsumer(private val deepLinkName: String) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            val errorViewModel = errorMapper.mapThrowable(error)
            processError(errorViewModel, RetryDeepLinkAction())
        }

        private inner class RetryDeepLinkAction : () -> Unit {
            override fun invoke() {
                // Retrying repeats the whole deep-link flow for the same name, including another
                // analytics event and a new request.
                onDeepLink(deepLinkName)
            }
        }
    }

    private fun subscribeToEta() {
        // Formatting runs before observeOn, on whichever thread the interactor emits. Only the
        // view update is moved to the main thread.
        subscriptions.add(bookingInteractor.observeArrivalTime()
                .map(rideModelMapper::formatPickupTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rideView.setPickupEta(it) })
    }

    private fun subscribeToAddress() {
        // Pickup-time values are formatted with the dropoff formatter and shown as the dropoff
        // ETA.
        subscriptions.add(bookingInteractor.observePickupTime()
                .map(rideModelMapper::formatDropoffTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dropoffEta -> rideView.setDropoffEta(dropoffEta) })
    }

    private fun subscribeToMainScreen() {
        // Stays active across section changes because it is held by addDisposable, not by
        // `subscriptions`.
        val mainScreenDisposable = mainScreenRouter.sectionChanges().subscribe { mainScreenSection ->
            when (mainScreenSection) {
                MainScreenSection.RIDING_EXPERIENCE -> {
                    rideView.resetSnapping()
                    // Puts progress at the fully anchored value, matching the upper bound used in
                    // onSlideOffset.
                    mainScreenRouter.setProgress(rideView.getAnchoredSnap() + computePeekHeight())
                    // The old set must be disposed and then replaced. An RxJava
                    // CompositeDisposable that has been disposed disposes anything added to it
                    // afterwards, so reusing it would kill the new streams at once.
                    subscriptions.dispose()
                    subscriptions = CompositeDisposable()
                    subscribeToClosedState()
                    subscribeToAddress()
                    subscribeToEta()
                    subscribeToRideUpdates()
                    subscribeToErrors()
                    // All listeners are attached before the search starts.
                    bookingInteractor.startSearch()
                }
                MainScreenSection.UPCOMING_RIDES -> onFeatureStarted()
                else -> {/* Ignored! */ }
            }
        }
        addDisposable(mainScreenDisposable)
    }

    private fun subscribeToErrors() {
        subscriptions.add(
                bookingInteractor.observeFailure()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { throwable ->
                            val errorViewModel = errorMapper.mapThrowable(throwable)
                            // Retrying a ride error simply restarts the search.
                            processError(errorViewModel, RetryRideErrorAction())
                        }
        )
    }

    private fun cancelBooking() {
        dialogHelper.showProgressDialog()
        // The progress dialog is dismissed only on success. The error consumer ignores failures,
        // so nothing else happens on error.
        val cancelDisposable = bookingInteractor.confirmBooking()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialogHelper.dismissDialog()
                    closeRide()
                }, NoOpErrorConsumer())
        addDisposable(cancelDisposable)
    }

    private fun closeRide() {
        // Rating state is cleared before the booking is reset, and the router's dialog is
        // dismissed last.
        userFeedbackInteractor.clearRatingState()
        bookingInteractor.reset()
        mainScreenRouter.dismissDialog()
    }

    private fun subscribeToRideUpdates() {
        subscriptions.add(
                bookingInteractor.observeBookedRide()
                        .filter(ActiveRideFilter())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bookedRide ->
                            dialogHelper.dismissDialog()
                            val rideModel = rideModelMapper.toRideModel(bookedRide)
                            rideView.showRide(rideModel)
                            updateRideStatus(rideModel.currentStatus)
                        })
    }

    private fun updateRideStatus(bookingStatus: BookingStatus) {
        // Statuses other than these three leave the view in whatever state it already shows.
        when (bookingStatus) {
            BookingStatus.REQUESTED -> rideView.showRequestedRideState()
            BookingStatus.WAITING_FOR_PICKUP -> rideView.showPickupState()
            BookingStatus.GOING_TO_DROPOFF -> rideView.showDropoffState()
            else -> { /* Ignored! */
            }
        }
    }

    private class ActiveRideFilter : Predicate<BookedRide> {
        override fun test(bookedRide: BookedRide): Boolean {
            // Delegates to the isActive extension on BookedRide.
            return bookedRide.isActive()
        }
    }

    private class NoOpErrorConsumer : Consumer<Throwable> {
        /**
         * Accepting errors here keeps the cancel stream from reaching RxJava's default error
         * handling.
         */
        override fun accept(throwable: Throwable?) {
            //NoOp
        }
    }

    private inner class RetryRideErrorAction : () -> Unit {
        override fun invoke() {
            bookingInteractor.startSearch()
        }
    }
}
