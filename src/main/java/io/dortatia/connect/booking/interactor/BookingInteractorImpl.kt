/*
 * Keeps a passenger's upcoming rides and current booking in step with the server and pushes that
 * state to observers through Rx subjects. Server calls go through passengerApi on the io
 * scheduler. Most shared state lives in persister and is read back on every access: the ride list,
 * the selected ride, the current booking and request, tariff tickets and dismissed IDs.
 * checkQuariRix stores the list, picks a ride and loads its booking or request, then polls until a
 * booking exists or is no longer reserved, or opens the websocket and ETA ticks. Each chain has
 * one Disposable, disposed before it is replaced; stopSearch disposes all of them.
 */
package io.dortatia.connect.booking.interactor

import app.analytics.AnalyticsSender
import app.booking.poll.BookingPollTimer
import app.booking.poll.socket.BookingUpdateSource
import app.error.mapping.isInternetError
import app.network.ConnectivityObserver
import app.network.passenger.PassengerApi
import app.core.di.TimeUtils
import app.core.prefs.PreferenceStore
import app.core.resources.Clock
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.BookedRide.BookingRequestWrapper
import io.dortatia.connect.data.ride.BookedRide.BookingWrapper
import io.dortatia.connect.data.ride.BookedRide.FinishedRide
import io.dortatia.connect.data.ride.Booking
import io.dortatia.connect.data.ride.BookingDestinationsUpdate
import io.dortatia.connect.data.ride.BookingRequest
import io.dortatia.connect.data.ride.BookingStatusUpdate
import io.dortatia.connect.data.ride.BookingUpdateError
import io.dortatia.connect.data.ride.Destination
import io.dortatia.connect.data.ride.DropoffTaskETAUpdate
import io.dortatia.connect.data.ride.DropoffTaskStatusUpdate
import io.dortatia.connect.data.ride.PickupTaskETAUpdate
import io.dortatia.connect.data.ride.PickupTaskStatusUpdate
import io.dortatia.connect.data.ride.VehicleLocation
import io.dortatia.connect.data.ride.VehicleLocationUpdate
import io.dortatia.connect.data.ride.getDropoffStop
import io.dortatia.connect.data.ride.isOpen
import io.dortatia.connect.data.ride.isReserved
import io.dortatia.connect.data.ride.getPickupStop
import io.dortatia.connect.data.ride.quariRix.UpcomingRide
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.data.ride.quariRix.QuariRixWrapper
import io.dortatia.connect.data.ride.quariRix.isDismissible
import io.dortatia.connect.data.routes.Tariff.TariffTicket
import io.dortatia.connect.data.routes.getFirstPublicTransportTariffTicket
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit

class BookingInteractorImpl(
        internal val passengerApi: PassengerApi,
        private val bookingUpdater: BookingUpdateSource,
        private val bookingIntervalObservableWrapper: BookingPollTimer,
        private val networkConnectivityWrapper: ConnectivityObserver,
        internal val persister: PreferenceStore,
        private val clock: Clock,
        private val analyticsSender: AnalyticsSender
) : BookingInteractor {

    /**
     * Keys under which persister holds the ride list, the current request and booking, tariff
     * tickets per request ID, the selected ride and the dismissed request IDs.
     */
    private val quariRixWrapperKey = "quariRixWrapperKey"
    /**
     * Internal so RefetchBookingRequestFunction can save refetched requests under the same key.
     */
    internal val currentBookingRequestWrapperKey = "currentBookingRequestWrapperKey"
    private val currentBookingWrapperKey = "currentBookingWrapperKey"
    private val tariffTicketsKey = "tariffTicketsKey"
    private val selectedUpcomingRideKey = "selectedUpcomingRideKey"
    private val dismissedQuariRixIdsKey = "dismissedQuariRixIdsKey"

    /**
     * Set only by loadBookingRequest, from the gap between the request's creation and processing
     * times; hasActiveBooking returns it.
     */
    var ridePending = false
    /**
     * Cached from the latest booking and from websocket ETA and status updates; the ETA tick loop
     * re-emits the two times.
     */
    private var pickupTime: Date? = null
    private var departureTime: Date? = null
    private var bookingStatus: String? = null
    override fun getPickupTime() = pickupTime
    override fun getDepartureTime() = departureTime
    override fun getBookingStatus() = bookingStatus

    /**
     * BehaviorSubjects replay their latest value to new subscribers; the PublishSubjects below
     * deliver only values emitted after subscribing.
     */
    private val quariRixSubject = BehaviorSubject.create<List<UpcomingRideWrapper>>()
    private val bookedRideSubject = BehaviorSubject.create<BookedRide>()
    private val bookingErrorSubject = PublishSubject.create<Throwable>()
    private val vehicleLocationUpdateSubject = PublishSubject.create<VehicleLocation>()
    private val bookingStatusUpdateSubject = PublishSubject.create<String>()
    private val pickupTaskStatusUpdateSubject = PublishSubject.create<String>()
    private val pickupTaskETAUpdateSubject = PublishSubject.create<Date>()
    private val dropoffTaskStatusUpdateSubject = PublishSubject.create<String>()
    private val dropoffTaskETAUpdateSubject = PublishSubject.create<Date>()
    private val bookingDestinationsUpdateSubject = PublishSubject.create<List<Destination>>()
    private val bookingUpdateErrorSubject = PublishSubject.create<ErrorDataModel>()
    private val confirmedRidesWithTariffTicketsSubject = PublishSubject.create<TariffTicket>()

    /**
     * Each starts disposed, so the dispose() before its first assignment does nothing; disposeAll
     * disposes all seven.
     */
    private var quariRixDisposable: Disposable = Disposables.disposed()
    private var bookingRequestDisposable: Disposable = Disposables.disposed()
    private var requestTimeoutDisposable: Disposable = Disposables.disposed()
    private var bookingDisposable: Disposable = Disposables.disposed()
    private var websocketDisposable: Disposable = Disposables.disposed()
    private var intervalDisposable: Disposable = Disposables.disposed()
    private var networkDisposable: Disposable = Disposables.disposed()

    /**
     * Read from storage on every access, so it reflects the last storeQuariRix call.
     */
    private val quariRixWrapper: QuariRixWrapper?
        get() = persister.read(quariRixWrapperKey, QuariRixWrapper::class.java)

    /**
     * Shared tail of both cancellations. Once the cancel call emits, the ride list is refetched
     * and stored, then the cached booking and request are cleared and FinishedRide is emitted.
     * Errors from any step go to observeFailure and still reach the caller.
     */
    private fun <T> handleAndMapCancellation(request: Observable<T>): Observable<Unit> {
        return fetchQuariRixAfter(request)
                .doOnNext {
                    clearCurrentBookingCache()
                    cancelSearch()
                }
                .doOnError { handleErrorInternal(it) }
                .map(QuariRixToUnitMapper)
    }

    /**
     * Emits tickets of confirmed rides found in a list refresh and of bookings as they are
     * handled.
     */
    override fun getTariffTicket(): Observable<TariffTicket> =
        confirmedRidesWithTariffTicketsSubject.hide()

    override fun observeDestinations(): Observable<List<Destination>> =
        bookingDestinationsUpdateSubject.hide()

    override fun observeError(): Observable<ErrorDataModel> =
        bookingUpdateErrorSubject.hide()

    /**
     * Refreshes the ride list first, so a ride with this booking ID replaces the cached booking
     * state and becomes the selection. It then fetches the booking, caches it and emits it typed
     * as BookedRide.
     */
    override fun getBookedRide(bookingId: String): Observable<BookedRide> =
            passengerApi.getQuariRix()
                    .subscribeOn(Schedulers.io())
                    .doOnNext { quariRixWrapper ->
                        storeQuariRix(quariRixWrapper)
                        findByBookingId(quariRixWrapper.quariRix, bookingId)?.let {
                            clearCurrentBookingCache()
                            persister.save(selectedUpcomingRideKey, it)
                        }
                    }
                    .flatMap { passengerApi.getBooking(bookingId) }
                    .doOnNext { updateBookedRide(it) }
                    .map<BookedRide>(BookingWrapperIdentity)

    /**
     * Emits booking status values from the websocket.
     */
    override fun getRideId(): Observable<String> = bookingStatusUpdateSubject.hide()

    /**
     * The request wrapper is cached and emitted before the ride list is refetched. The old booking
     * wrapper is removed, so getCurrentBookedRide falls back to the new request.
     */
    override fun book(bookingObject: Any): Observable<Unit> {
        return passengerApi.createBookingRequest(bookingObject)
                .subscribeOn(Schedulers.io())
                .doOnNext { bookingRequestWrapper ->
                    storeTariffTicket(bookingRequestWrapper.bookingRequest)
                    persister.remove(currentBookingWrapperKey)
                    persister.save(currentBookingRequestWrapperKey, bookingRequestWrapper)
                    bookedRideSubject.onNext(bookingRequestWrapper)
                }
                .performBooking()
    }

    /**
     * After the list refresh, the ride whose request ID equals findCurrentBookingRequestId becomes
     * the selection; callers get one Unit per list fetch.
     */
    private fun Observable<BookingRequestWrapper>.performBooking(): Observable<Unit> {
        return fetchQuariRixAfter(this)
                .doOnNext { quariRixWrapper ->
                    findByRequestId(quariRixWrapper.quariRix, findCurrentBookingRequestId())?.let {
                        persister.save(selectedUpcomingRideKey, it)
                    }
                }
                .map(PerformBookingToUnitMapper)
    }

    private fun <T> fetchQuariRixAfter(initialApiCall: Observable<T>): Observable<QuariRixWrapper> {
        return initialApiCall
                .flatMap { passengerApi.getQuariRix() }
                .doOnNext { storeQuariRix(it) }
    }

    /**
     * Drops all booking state and subscriptions, then starts over from the ride list.
     */
    override fun reset() {
        resetBookingState()
        checkQuariRix()
    }

    /**
     * Removes the cached booking, the cached request and the selection, emits FinishedRide, and
     * disposes every subscription, including the websocket source.
     */
    private fun resetBookingState() {
        clearCurrentBookingCache()
        retryBooking()
        cancelSearch()
        stopSearch()
    }

    override fun hasActiveBooking(): Boolean {
        return ridePending
    }

    /**
     * Cancels the visible ride at position: its booking when it has a booking ID, else its booking
     * request. An out-of-range position reports an error to observeFailure and returns an empty
     * stream.
     */
    override fun rateRide(position: Int): Observable<Unit> {
        return visibleQuariRix.getOrNull(position)?.upcomingRide?.let { upcomingRide ->
            upcomingRide.bookingId?.let { cancelBooking(it) } ?: cancelBookingRequest(upcomingRide.bookingRequestId)
        }
                ?: handleErrorInternal(RuntimeException("The upcoming ride position is not a valid index."))
                .run { Observable.empty() }
    }

    /**
     * Emits dropoff ETA values, both from websocket updates and from the periodic re-emission of
     * departureTime.
     */
    override fun observePickupTime(): Observable<Date> = dropoffTaskETAUpdateSubject.hide()

    /**
     * Only the emitted list is emptied; the stored rides stay, and the next storeQuariRix
     * restores the list.
     */
    override fun refresh() {
        quariRixSubject.onNext(emptyList())
    }

    override fun getQuariRix(): Observable<List<UpcomingRideWrapper>> = quariRixSubject.hide()

    /**
     * Read from persister, so it reflects the latest save by any path.
     */
    override fun getNextUpcomingRide(): UpcomingRide? =
        persister.read(selectedUpcomingRideKey, UpcomingRide::class.java)

    /**
     * Cancels the current booking, or else the current booking request. With neither ID known, it
     * reports an error and completes empty. The elvis chain works because each cancel returns a
     * non-null Observable.
     */
    override fun confirmBooking(): Observable<Unit> {
        return findCurrentBookingId()?.let { cancelBooking(it) }
                ?: findCurrentBookingRequestId()?.let { cancelBookingRequest(it) }
                ?: handleErrorInternal(RuntimeException("The currentBookingId and currentBookingRequestId shouldn't be null at this point."))
                .run { Observable.empty() }
    }

    private fun cancelBooking(bookingId: String): Observable<Unit> {
        val request = passengerApi.cancelBooking(bookingId)
                .subscribeOn(Schedulers.io())
                .doOnNext { analyticsSender.bookingCancelledByUser() }
        return handleAndMapCancellation(request)
    }

    private fun cancelBookingRequest(requestId: String): Observable<Unit> {
        val request = passengerApi.cancelBookingRequest(requestId)
                .subscribeOn(Schedulers.io())
                .doOnNext { analyticsSender.bookingRequestCancelled() }
        return handleAndMapCancellation(request)
    }

    /**
     * A cached booking wins over a cached booking request.
     */
    override fun getCurrentBookedRide(): BookedRide? =
        bookingWrapper ?: bookingRequestWrapper

    /**
     * observeBookedRide filters out FinishedRide, but FinishedRide still replaces the subject's
     * latest value, so later subscribers no longer replay the previous ride.
     */
    override fun cancelSearch() {
        bookedRideSubject.onNext(FinishedRide)
    }

    /**
     * Makes the visible ride at position the selection. The cached booking and request are dropped
     * first, so stale ones are not used while the new one loads. An invalid position reports an
     * error.
     */
    override fun setPassengerCount(position: Int) {
        visibleQuariRix.getOrNull(position)?.upcomingRide?.let { upcomingRide ->
            clearCurrentBookingCache()
            persister.save(selectedUpcomingRideKey, upcomingRide)
            loadBookingForRide(upcomingRide)
        }
                ?: handleErrorInternal(RuntimeException("The selected upcoming ride position is not a valid index"))
    }

    /**
     * Emits pickup task status values from the websocket.
     */
    override fun getPickupAddress(): Observable<String> = pickupTaskStatusUpdateSubject.hide()

    override fun observeVehicleLocation(): Observable<VehicleLocation> = vehicleLocationUpdateSubject.hide()

    override fun observeBookedRide(): Observable<BookedRide> {
        return bookedRideSubject.filter(NotFinishedRideFilter)
    }

    /**
     * Stopping first keeps earlier subscriptions from running alongside the new list fetch.
     */
    override fun startSearch() {
        stopSearch()
        checkQuariRix()
    }

    /**
     * Also disposes the network-reconnect subscription, so a pending reconnect reload is
     * cancelled.
     */
    override fun stopSearch() {
        bookingUpdater.close()
        disposeAll()
    }

    private fun disposeAll() {
        quariRixDisposable.dispose()
        bookingRequestDisposable.dispose()
        requestTimeoutDisposable.dispose()
        bookingDisposable.dispose()
        websocketDisposable.dispose()
        intervalDisposable.dispose()
        networkDisposable.dispose()
    }

    override fun observeArrivalTime(): Observable<Date> = pickupTaskETAUpdateSubject.hide()

    override fun observeFailure(): Observable<Throwable> = bookingErrorSubject.hide()

    /**
     * Clears only the selection; the next checkQuariRix then picks a ride through
     * syncSelectedUpcomingRide.
     */
    override fun retryBooking() {
        persister.remove(selectedUpcomingRideKey)
    }

    /**
     * Restarts the search only while some tariff ticket is stored; otherwise it does nothing.
     */
    override fun dismissBooking() {
        val tariffTickets = tariffTickets
        if (tariffTickets.isNotEmpty()) {
            startSearch()
        }
    }

    /**
     * Dismisses the visible ride at position when isDismissible allows it: its request ID joins
     * the dismissed list and the filtered list is re-emitted without it. Non-dismissible rides and
     * invalid positions are ignored without an error.
     */
    override fun selectTariff(position: Int) {
        visibleQuariRix.getOrNull(position)?.upcomingRide?.let { upcomingRide ->
            if (upcomingRide.isDismissible) {
                val dismissedRidesIds = dismissedRideIds.toMutableList()
                dismissedRidesIds.add(upcomingRide.bookingRequestId)
                persister.save(dismissedQuariRixIdsKey, dismissedRidesIds)
                quariRixSubject.onNext(visibleQuariRix)

                when (upcomingRide.status) {
                    "rejected" -> analyticsSender.rejectedRideDismissed()
                    else -> analyticsSender.upcomingRideDismissed()
                }
            }
        }
    }

    /**
     * The rides are saved before emitting, because visibleQuariRix reads from storage.
     */
    private fun storeQuariRix(quariRixWrapper: QuariRixWrapper) {
        persister.save(quariRixWrapperKey, quariRixWrapper)
        quariRixSubject.onNext(visibleQuariRix)

        // Pruning and the ticket update use the full list, including dismissed rides.
        val quariRix = quariRixWrapper.quariRix.map { it.upcomingRide }
        pruneDismissedRides(quariRix)
        updateTariffTickets(quariRix)
    }

    /**
     * Example: tickets for A and B, with ride A confirmed and B requested. A's ticket is emitted
     * and only B's is kept. Tickets of rides in any other status, or missing from the list, are
     * dropped too.
     */
    private fun updateTariffTickets(quariRix: List<UpcomingRide>) {
        val tariffTickets = tariffTickets
        if (tariffTickets.isNotEmpty()) {
            clearConfirmedTariffTicket(quariRix)
            storeRequestedTariffTickets(quariRix)
        }
    }

    /**
     * Replaces any running list fetch. A stored selection is refreshed and loaded; without one,
     * syncSelectedUpcomingRide picks a ride.
     */
    override fun checkQuariRix() {
        quariRixDisposable.dispose()
        quariRixDisposable = passengerApi.getQuariRix()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { quariRixWrapper ->
                            storeQuariRix(quariRixWrapper)

                            getNextUpcomingRide()?.let { upcomingRide ->
                                selectUpcomingRide(upcomingRide)
                            } ?: syncSelectedUpcomingRide()
                        },
                        ::handleErrorInternal
                )
    }

    // Prefers a current booking or request that is not among the visible rides, else loads the first non-dismissible ride.
    private fun syncSelectedUpcomingRide() {
        firstNonDismissibleUpcomingRide?.let { upcomingRide ->
            var handled = false
            findCurrentBookingId()?.takeUnless { bookingId ->
                visibleQuariRix.any { it.upcomingRide.bookingId == bookingId }
            }?.let { bookingId ->
                loadBooking(bookingId)
                handled = true
            }
            if (!handled) {
                findCurrentBookingRequestId()?.takeUnless { requestId ->
                    visibleQuariRix.any { it.upcomingRide.bookingRequestId == requestId }
                }?.let { requestId ->
                    loadBookingRequest(requestId)
                    handled = true
                }
            }
            if (!handled) {
                loadBookingForRide(upcomingRide)
            }
        } ?: restoreCurrentBooking()
    }

    /**
     * Used when no visible ride is non-dismissible. It loads the cached booking, else the cached
     * request, else clears all state.
     */
    private fun restoreCurrentBooking() {
        findCurrentBookingId()?.let { loadBooking(it) }
                ?: findCurrentBookingRequestId()?.let { loadBookingRequest(it) }
                ?: resetBookingState()
    }

    /**
     * Checked in order: the selected ride's booking ID, the cached booking's ID, then the booking
     * ID the cached request received.
     */
    private fun findCurrentBookingId(): String? {
        return getNextUpcomingRide()?.bookingId
                ?: bookingWrapper?.booking?.id
                ?: bookingRequestWrapper?.bookingRequest?.bookingId
    }

    /**
     * The selected ride's request ID, else the cached request's own ID.
     */
    private fun findCurrentBookingRequestId(): String? {
        return getNextUpcomingRide()?.bookingRequestId
                ?: bookingRequestWrapper?.bookingRequest?.id
    }

    /**
     * Prefers the fresh copy of the ride from the visible list and saves it as the selection. A
     * ride no longer visible is loaded from the stored copy without saving it again.
     */
    private fun selectUpcomingRide(upcomingRide: UpcomingRide) {
        val selectedRide = findByRequestId(visibleQuariRix, upcomingRide.bookingRequestId)
        if (selectedRide != null) {
            persister.save(selectedUpcomingRideKey, selectedRide)
            loadBookingForRide(selectedRide)
        } else {
            loadBookingForRide(upcomingRide)
        }
    }

    /**
     * A ride with a booking ID loads the booking; otherwise it is still a request, and the request
     * is loaded.
     */
    private fun loadBookingForRide(upcomingRide: UpcomingRide) {
        val bookingId = upcomingRide.bookingId
        if (bookingId != null) {
            loadBooking(bookingId)
        } else {
            loadBookingRequest(upcomingRide.bookingRequestId)
        }
    }

    /**
     * Replaces any running request fetch.
     */
    private fun loadBookingRequest(bookingRequestId: String) {
        bookingRequestDisposable.dispose()
        bookingRequestDisposable = passengerApi.getBookingRequest(bookingRequestId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { bookingRequestWrapper ->
                            persister.save(currentBookingRequestWrapperKey, bookingRequestWrapper)
                            bookedRideSubject.onNext(bookingRequestWrapper)
                            // True when TimeUtils.secondsBetween of the creation and processing
                            // times is at most 30.
                            ridePending = TimeUtils.secondsBetween(
                                    bookingRequestWrapper.bookingRequest.createdAt.time,
                                    bookingRequestWrapper.bookingRequest.processingTime.time
                            ) <= 30

                            // The request was saved above, which scheduleBookingRequestPoll needs
                            // because it reads the request back from persister. With no booking ID
                            // yet, that poll waits until one appears.
                            val bookingId = bookingRequestWrapper.bookingRequest.bookingId
                            if (bookingId != null) {
                                loadBooking(bookingId)
                            } else {
                                scheduleBookingRequestPoll()
                            }
                        },
                        ::handleErrorInternal
                )
    }

    /**
     * A null ID is ignored. Open bookings get live updates and reserved ones are polled until they
     * leave that state. A booking in any other state is only cached and emitted.
     */
    private fun loadBooking(bookingId: String?) {
        if (bookingId != null) {
            bookingDisposable.dispose()
            bookingDisposable = passengerApi.getBooking(bookingId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { bookingWrapper ->
                                val booking = bookingWrapper.booking
                                updateBookedRide(bookingWrapper)
                                if (booking.isOpen()) {
                                    handleBooking(booking)
                                } else if (booking.isReserved()) {
                                    fetchReservedBooking(bookingId)
                                }
                            },
                            ::handleErrorInternal
                    )
        }
    }

    private fun fetchReservedBooking(bookingId: String) {
        bookingDisposable.dispose()
        // take(1) makes each fetch complete after one booking, so retryOnFailure resubscribes with
        // backoff. takeUntil ends at the first booking that is not reserved, and takeLast(1)
        // passes on only that one. If the booking stays reserved through all repeats,
        // MaxRetriesReachedException reaches handleErrorInternal.
        val bookingRequest = passengerApi.getBooking(bookingId).take(1L)
        bookingDisposable = bookingRequest.retryOnFailure()
                .takeUntil(NotReservedBookingFilter)
                .takeLast(1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { bookingWrapper ->
                            updateBookedRide(bookingWrapper)
                            handleBooking(bookingWrapper.booking)
                        },
                        ::handleErrorInternal
                )
    }

    /**
     * Caches the status and times from the pickup and dropoff stops, then saves and emits the
     * booking.
     */
    private fun updateBookedRide(bookingWrapper: BookingWrapper) {
        val pickupStop = bookingWrapper?.getPickupStop()
        bookingStatus = pickupStop?.task?.status
        pickupTime = pickupStop?.estimatedTime

        departureTime = bookingWrapper.getDropoffStop()?.estimatedTime

        persister.save(currentBookingWrapperKey, bookingWrapper)
        bookedRideSubject.onNext(bookingWrapper)
    }

    // Repeats the source with an exponential backoff until the maximum repeat count is reached.
    internal fun <T : Any> Observable<T>.retryOnFailure(): Observable<T> {
        // repeatWhen resubscribes after each completion of the source. With the backoff this gives
        // at most nine repeats over 1022 seconds of waiting in total. Errors from the source pass
        // straight through.
        return repeatWhen(RetryOnFailureFunction)
    }

    private fun handleBooking(booking: Booking) {
        clearTariffTicketForBooking(booking)
        // Must follow updateBookedRide, because subscribeBookingUpdates reads the booking saved
        // there.
        subscribeBookingUpdates()
        subscribeEtaUpdates()
    }

    /**
     * Example: a processing time 45000 ms after clock.timeMillis gives a 45 s wait, and a time
     * already past gives 0. After the wait, the request is refetched with backoff until it has a
     * booking ID, and that booking is loaded.
     */
    private fun scheduleBookingRequestPoll() {
        // Returns without polling when no request is cached.
        val bookingRequestWrapper = bookingRequestWrapper ?: return

        val processingTimeInMillis = bookingRequestWrapper.bookingRequest.processingTime.time
        val requestId = bookingRequestWrapper.bookingRequest.id
        val delay = Math.max(0L, processingTimeInMillis - clock.timeMillis)

        requestTimeoutDisposable.dispose()

        requestTimeoutDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .take(1L)
                .flatMap(RefetchBookingRequestFunction(requestId, this))
                .takeUntil(HasBookingIdFilter)
                .takeLast(1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { bookingRequestWrapper -> loadBooking(bookingRequestWrapper.bookingRequest.bookingId) },
                        ::handleErrorInternal
                )
    }

    private fun findByRequestId(quariRix: List<UpcomingRideWrapper>, requestId: String?): UpcomingRide? {
        return quariRix.firstOrNull { it.upcomingRide.bookingRequestId == requestId }?.upcomingRide
    }

    private fun findByBookingId(quariRix: List<UpcomingRideWrapper>, bookingId: String?): UpcomingRide? {
        return quariRix.firstOrNull { it.upcomingRide.bookingId == bookingId }?.upcomingRide
    }

    /**
     * Each tick re-emits the cached pickup and dropoff times, so observers get values even without
     * websocket ETA updates.
     */
    private fun subscribeEtaUpdates() {
        intervalDisposable.dispose()
        intervalDisposable = bookingIntervalObservableWrapper.ticks()
                .subscribeOn(Schedulers.io())
                .subscribe {
                    pickupTime?.let { pickupTaskETAUpdateSubject.onNext(it) }
                    departureTime?.let { dropoffTaskETAUpdateSubject.onNext(it) }
                }
    }

    /**
     * Needs a cached booking that has a websocket URL. If any part is missing, the existing
     * subscription is left as it is.
     */
    private fun subscribeBookingUpdates() {
        val bookingWrapper = bookingWrapper ?: return
        val booking = bookingWrapper.booking ?: return
        val bookingUpdatesUrl = booking.websocketsEventsUrl ?: return

        websocketDisposable.dispose()

        // Each update type goes to its own subject. Pickup status, pickup ETA and dropoff ETA also
        // refresh the cached fields behind the getters and the tick loop.
        websocketDisposable = bookingUpdater.observeUpdates(bookingUpdatesUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { bookingUpdate ->
                            when (bookingUpdate) {
                                is VehicleLocationUpdate -> vehicleLocationUpdateSubject.onNext(bookingUpdate.data)
                                is BookingStatusUpdate -> bookingStatusUpdateSubject.onNext(bookingUpdate.data)
                                is PickupTaskStatusUpdate -> {
                                    bookingStatus = bookingUpdate.data
                                    pickupTaskStatusUpdateSubject.onNext(bookingUpdate.data)
                                }
                                is PickupTaskETAUpdate -> {
                                    pickupTime = bookingUpdate.data
                                    pickupTaskETAUpdateSubject.onNext(bookingUpdate.data)
                                }
                                is DropoffTaskStatusUpdate -> dropoffTaskStatusUpdateSubject.onNext(bookingUpdate.data)
                                is DropoffTaskETAUpdate -> {
                                    departureTime = bookingUpdate.data
                                    dropoffTaskETAUpdateSubject.onNext(bookingUpdate.data)
                                }
                                is BookingDestinationsUpdate -> bookingDestinationsUpdateSubject.onNext(bookingUpdate.data)
                                is BookingUpdateError -> bookingUpdateErrorSubject.onNext(bookingUpdate.error)
                            }
                        },
                        ::handleErrorInternal
                )
    }

    /**
     * Both read persister on each access, so they see the latest save from any path.
     */
    private val bookingRequestWrapper: BookingRequestWrapper?
        get() = persister.read(currentBookingRequestWrapperKey, BookingRequestWrapper::class.java)

    private val bookingWrapper: BookingWrapper?
        get() = persister.read(currentBookingWrapperKey, BookingWrapper::class.java)

    /**
     * Removes the cached request and booking but keeps the selection and the tickets.
     */
    private fun clearCurrentBookingCache() {
        persister.remove(currentBookingRequestWrapperKey)
        persister.remove(currentBookingWrapperKey)
    }

    /**
     * Request IDs of dismissed rides; visibleQuariRix hides rides with these IDs.
     */
    private val dismissedRideIds: List<String>
        get() = persister.readList(dismissedQuariRixIdsKey, String::class.java) ?: emptyList()

    /**
     * Null when the visible list is empty or every ride in it is dismissible.
     */
    private val firstNonDismissibleUpcomingRide: UpcomingRide?
        get() = visibleQuariRix.firstOrNull { !it.upcomingRide.isDismissible }?.upcomingRide

    /**
     * Drops dismissed IDs whose ride is no longer listed. Example: dismissed [r1, r2] with only r2
     * listed leaves [r2].
     */
    private fun pruneDismissedRides(quariRix: List<UpcomingRide>) {
        val dismissedRideIds = dismissedRideIds.toMutableList()
        dismissedRideIds.removeAll(RequestIdNotInFilter(quariRix))
        persister.save(dismissedQuariRixIdsKey, dismissedRideIds)
    }

    /**
     * Tariff tickets keyed by booking request ID; empty when nothing is stored.
     */
    private val tariffTickets: Map<String, TariffTicket>
        get() = persister.readMap(tariffTicketsKey, TariffTicket::class.java) ?: emptyMap()

    /**
     * Stored rides minus dismissed ones, in stored order; empty when nothing is stored.
     */
    private val visibleQuariRix: List<UpcomingRideWrapper>
        get() = quariRixWrapper?.quariRix?.filter { wrapper ->
            wrapper.upcomingRide.bookingRequestId !in dismissedRideIds
        } ?: emptyList()

    private fun storeRequestedTariffTickets(quariRix: List<UpcomingRide>) {
        val requestedRidesIds = quariRix.filter { it.status == "requested" }
                .map { it.bookingRequestId }

        val tariffTickets = tariffTickets
        val requestedRidesTariffTickets = tariffTickets.filterKeys { it in requestedRidesIds }
        persister.save(tariffTicketsKey, requestedRidesTariffTickets)
    }

    /**
     * Emits at most one ticket, the first found among confirmed rides; storage is left unchanged
     * here.
     */
    private fun clearConfirmedTariffTicket(quariRix: List<UpcomingRide>) {
        val requestedRidesIds = quariRix.filter { it.status == "confirmed" }
                .map { it.bookingRequestId }

        val tariffTickets = tariffTickets
        val requestedRidesTariffTickets = tariffTickets.filterKeys { it in requestedRidesIds }
        requestedRidesTariffTickets.values.firstOrNull()?.run {
            confirmedRidesWithTariffTicketsSubject.onNext(this)
        }
    }

    /**
     * Emits the ticket stored for the booking's request and removes it from storage. Bookings
     * without a request, or without a ticket, are skipped.
     */
    private fun clearTariffTicketForBooking(booking: Booking) {
        val requestId = booking.bookingRequest?.id ?: return
        tariffTickets[requestId]?.let {
            confirmedRidesWithTariffTicketsSubject.onNext(it)

            val ridesTariffTickets = tariffTickets
                    .toMutableMap()
                    .also { tickets -> tickets.remove(requestId) }

            persister.save(tariffTicketsKey, ridesTariffTickets)
        }
    }

    /**
     * Keyed by the new request's ID; a request with no public transport ticket stores nothing.
     */
    private fun storeTariffTicket(bookingRequest: BookingRequest) {
        bookingRequest.tariffs?.getFirstPublicTransportTariffTicket()?.let { tariffTicket ->
            val ticketsPerRide = tariffTickets.toMutableMap()
            ticketsPerRide[bookingRequest.id] = tariffTicket
            persister.save(tariffTicketsKey, ticketsPerRide)
        }
    }

    /**
     * Every error reaches observeFailure; internet errors also stop all work until the network
     * comes back.
     */
    private fun handleErrorInternal(throwable: Throwable) {
        bookingErrorSubject.onNext(throwable)
        if (throwable.isInternetError()) {
            subscribeNetworkReconnect()
        }
    }

    /**
     * stopSearch must run before the new subscription is assigned, because disposeAll would
     * dispose it. checkQuariRix itself does not dispose it, so each later reconnection reloads
     * again.
     */
    private fun subscribeNetworkReconnect() {
        stopSearch()
        networkDisposable.dispose()
        // distinctUntilChanged ignores repeated equal states, and the current state, emitted
        // first, is skipped, so reloading happens on a change to connected.
        networkDisposable = networkConnectivityWrapper.observeConnectivity()
                .distinctUntilChanged()
                .skip(1)
                .subscribe { isConnected ->
                    if (isConnected) {
                        checkQuariRix()
                    }
                }
    }
}
