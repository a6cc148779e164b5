/*
 * Keeps the bookings button in step with the main screen section and the list of upcoming rides.
 * Once start runs, section changes are reduced to a start-or-side-menu flag and combined with the
 * ride stream from BookingInteractor. Outside those sections the button is hidden. Inside them it
 * is shown when rides exist, and it is relabelled through BookingsButtonMapper whenever the ride
 * count changes. The subscription is handed to addDisposable. Taps close the time picker and send
 * an analytics event.
 */
package app.bookings.button.presenter

import app.analytics.AnalyticsSender
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.support.dialog.DialogManager
import app.di.presenters.MainScreenFeature
import app.bookingsButton.mapper.BookingsButtonMapper
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import java.util.Locale
import javax.inject.Inject

class BookingsButtonPresenter @Inject constructor(
    private val bookingsButtonView: BookingsButtonView,
    private val mainScreenRouter: MainScreenRouter,
    private val bookingInteractor: BookingInteractor,
    private val bookingsButtonMapper: BookingsButtonMapper,
    private val analyticsSender: AnalyticsSender,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
    dialogHelper: DialogManager
) : MainScreenFeature(bookingsButtonView, mainScreenRouter, dialogHelper), BookingsButtonActions {


    private fun subscribeToQuariRix() {
        // combineLatest emits nothing until both the section flag and the ride list have emitted
        // once. After that it emits again on every new value from either source.
        val quariRixObserver = Observable.combineLatest(
            observeButtonVisibility(),
            bookingInteractor.getQuariRix(),
            VisibilityAndRidesCombiner
        )
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Hiding is a side effect inside filter, so leaving START or SIDE_MENU hides the
                // button even though the pair is dropped here.
                val isStartOrSideMenuShowing = it.first
                if (!isStartOrSideMenuShowing) {
                    bookingsButtonView.hide()
                }
                isStartOrSideMenuShowing
            }
            .map {
                val quariRix = it.second
                // An empty list is not shown here but still passes on, so the subscriber can hide
                // the button.
                if (quariRix.isNotEmpty()) {
                    bookingsButtonView.show()
                }
                it.second
            }
            .distinctUntilChanged(SameRideCountComparator)
            .subscribe(
                {
                    // Because of SameRideCountComparator, going from 2 rides to 0 reaches this
                    // block and hides the button. Going from 2 rides to 2 different rides never
                    // reaches it, so the label is not reset.
                    if (it.isNotEmpty()) {
                        val mappedRides = bookingsButtonMapper.mapDataModelToViewModel(it)
                        bookingsButtonView.setButtonTextAnimating(mappedRides)
                    } else {
                        bookingsButtonView.hide()
                    }
                },
                {
                    // An error ends the RxJava stream, so after recording the exception the button
                    // stops reacting to sections and rides.
                    firebaseAnalyticsWrapper.recordException(it, Locale.getDefault().toString())
                }
            )

        addDisposable(quariRixObserver)
    }

    /**
     * distinctUntilChanged stops re-emission when moving between two sections that map to the same
     * flag, such as two non-start sections.
     */
    private fun observeButtonVisibility(): Observable<Boolean> =
        mainScreenRouter
            .sectionChanges()
            .map(StartOrSideMenuFilter)
            .distinctUntilChanged()


    /**
     * Treats two lists as equal whenever their sizes match, regardless of which rides they
     * contain.
     */
    object SameRideCountComparator : BiPredicate<List<UpcomingRideWrapper>, List<UpcomingRideWrapper>> {
        override fun test(currentQuariRix: List<UpcomingRideWrapper>, newQuariRix: List<UpcomingRideWrapper>): Boolean {
            return currentQuariRix.size == newQuariRix.size
        }
    }

    override fun onBookingsButtonTapped() {
        mainScreenRouter.closeTimePicker()
        analyticsSender.sendBookingsButtonTapped()
    }

    override fun onFeatureStarted() {}

    override fun start() {
        super.start()
        subscribeToQuariRix()
    }

    object StartOrSideMenuFilter : Function<MainScreenSection, Boolean> {
        override fun apply(section: MainScreenSection): Boolean =
                section == MainScreenSection.START || section == MainScreenSection.SIDE_MENU
    }

    object VisibilityAndRidesCombiner : BiFunction<Boolean, List<UpcomingRideWrapper>, Pair<Boolean, List<UpcomingRideWrapper>>> {
        override fun apply(isStartOrSideMenuShowing: Boolean, quariRix: List<UpcomingRideWrapper>) =
                isStartOrSideMenuShowing to quariRix
    }
}
