/*
 * Presents the upcoming rides section of the main screen. Once started, it follows the router's
 * section changes. Entering the section reloads rides through the mapper into the view and starts
 * the booking search, while leaving it disposes the rides subscription. Booking and cancelling
 * replace the shared CompositeDisposable, show a progress dialog and attach listeners for success
 * or failure. On the first event, the success listener calls disposeIfActive on the whole
 * composite. The failure listener does the same, maps the error and offers a retry that reruns the
 * same action, which resets the composite again.
 */
package app.quaririx.presenter

import android.content.res.Resources

import app.analytics.AnalyticsSender
import app.error.mapping.ErrorMapper
import app.di.presenters.MainScreenFeature
import app.quaririx.mapper.UpcomingRideModelMapper
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

internal class QuariRixPresenterImpl(
    private val quariRixView: QuariRixView,
    private val mainScreenRouter: MainScreenRouter,
    private val bookingInteractor: BookingInteractor,
    private val quariRixMapper: UpcomingRideModelMapper,
    private val analyticsSender: AnalyticsSender,
    private val errorMapper: ErrorMapper,
    private val resources: Resources,
    private val dialogHelper: DialogManager) : MainScreenFeature(quariRixView, mainScreenRouter, dialogHelper), QuariRixPresenter {

    /**
     * Starts as an already disposed Disposable, so the first disposeIfActive in loadQuariRix has
     * nothing to end and the field never needs a null check.
     */
    private var quariRixDisposable: Disposable = Disposables.disposed()
    /**
     * A var because a disposed CompositeDisposable disposes anything added to it later, so
     * bookRide and cancelBooking must install a fresh one after disposing the old one.
     */
    private var disposables = CompositeDisposable()

    override fun onFeatureStarted() {
        observeMainScreenRoute()
    }

    fun onFeatureStopped() {}

    override fun dismissRide(rideId: Int) = bookingInteractor.selectTariff(rideId)

    override fun openMainScreen() = mainScreenRouter.init()

    override fun bookRide(passengerCount: Int) {
        disposables.dispose()
        disposables = CompositeDisposable()

        dialogHelper.showProgressDialog()
        // Any running search is stopped and cancelled before the passenger count is set.
        bookingInteractor.stopSearch()
        bookingInteractor.cancelSearch()

        // The success and failure listeners are subscribed before setPassengerCount, so both exist
        // when the count change is made.
        observeBookedRide()
        handleBookingError { bookRide(passengerCount) }
        bookingInteractor.setPassengerCount(passengerCount)
    }

    /**
     * The analytics event is sent as soon as the confirmation dialog is requested, whatever the
     * user answers.
     */
    override fun cancelRide(rideId: Int) {
        confirmCancelBooking(rideId)
        analyticsSender.sendCancelRideEvent()
    }

    private fun cancelBooking(rideId: Int) {
        disposables.dispose()
        disposables = CompositeDisposable()
        bookingInteractor.stopSearch()
        handleBookingError { cancelBooking(rideId) }
        dialogHelper.showProgressDialog()
        // Errors from rateRide are swallowed here, and failures are reported only through the
        // observeFailure listener registered just above.
        addDisposable(bookingInteractor.rateRide(rideId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { dialogHelper.dismissDialog() }, EmptyErrorConsumer))
    }

    private fun confirmCancelBooking(rideId: Int) {
        val title = resources.getString(R.string.cancel_booking_dialog_title)
        val message = resources.getString(R.string.cancel_booking_dialog_message)
        // A positive answer starts the cancellation, and any other event only closes the dialog.
        // This subscription joins the composite, which cancelBooking then disposes when it resets
        // it.
        val disposable = dialogHelper.showTwoButtonDialog(title, message, R.drawable.graphic_cancel_ride, R.string.yes, R.string.no).subscribe(Consumer {
            if (it == DialogEvent.POSITIVE) {
                cancelBooking(rideId)
            } else {
                dialogHelper.dismissDialog()
            }
        })
        addDisposable(disposable)
    }

    private fun observeBookedRide() {
        disposables.add(bookingInteractor.observeBookedRide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The first booked-ride event hands the whole composite to disposeIfActive,
                    // including the failure listener, before closing the progress dialog and the
                    // time picker.
                    disposeIfActive(disposables)
                    dialogHelper.dismissDialog()
                    mainScreenRouter.hideTimePicker()
                }))
    }

    private fun handleBookingError(retry: () -> Unit) {
        disposables.add(bookingInteractor.observeFailure()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    disposeIfActive(disposables)
                    dialogHelper.dismissDialog()
                    // retryBooking is called before the error is mapped and shown, and
                    // processError gets the retry lambda that reruns the original action.
                    bookingInteractor.retryBooking()
                    val error = errorMapper.mapThrowable(it)
                    processError(error, { retry() })
                }))
    }

    /**
     * Loads the upcoming rides and starts the search whenever the upcoming rides section is selected.
     */
    private fun observeMainScreenRoute() {
        addDisposable(mainScreenRouter.sectionChanges()
                .subscribe(Consumer { section ->
                    if (section == MainScreenSection.UPCOMING_RIDES) {
                        // Every time the section is selected, rides are reloaded and search
                        // restarts. Leaving the section disposes the rides subscription.
                        loadQuariRix()
                        // The search is restarted on every entry into the section, right after the
                        // rides subscription is replaced.
                        bookingInteractor.startSearch()
                    } else {
                        disposeIfActive(quariRixDisposable)
                    }
                }))
    }

    private fun loadQuariRix() {
        // The previous rides subscription is disposed before its field is replaced.
        disposeIfActive(quariRixDisposable)
        quariRixDisposable = bookingInteractor.getQuariRix()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // An empty list clears the shown rides and keeps the loading indicator up. A
                    // non-empty list hides the indicator and shows the mapped rides.
                    if (it.isEmpty()) {
                        quariRixView.showRides(emptyList())
                        quariRixView.showLoading()
                    } else {
                        quariRixView.hideLoading()
                        val viewModel = quariRixMapper.mapDataModelToViewModel(it)
                        quariRixView.showRides(viewModel)
                    }
                })
        // Also added to the composite, so resetting the composite in bookRide or cancelBooking
        // ends the rides stream as well.
        addDisposable(quariRixDisposable)
    }

    /**
     * Consumes errors so that RxJava does not report them as unhandled with no error callback.
     */
    private object EmptyErrorConsumer : Consumer<Throwable>{
        override fun accept(it: Throwable) { }
    }
}
