/*
 * Drives the main screen's booking, payment and ticket-reminder side effects. start() sets the
 * router lifecycle to CREATED and subscribes to sections, legal documents, payment requests,
 * booked-ride updates, status strings, booking errors and tariff tickets. It then may ask for
 * analytics consent. Status strings go through handleRideStatus into dialogs whose answers end in
 * finishBookingFlow, which clears or saves rating state, resets the booking, and either reopens
 * route results or dismisses the dialog. Payment calls pick a path from the backend configuration,
 * show a progress dialog around the request, and retry through processError. showNoNetwork sets
 * DESTROYED and clears this presenter's disposables.
 */
package app.di.presenters

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import app.analytics.AnalyticsSender
import app.analytics.consent.AnalyticsController
import app.config.remote.ConfigurationRepository
import app.core.resources.TimePickerState
import app.core.resources.TripType
import app.core.storage.IntentHelper
import app.support.dialog.DialogEvent
import app.support.dialog.DialogManager
import app.feedback.dialog.sliding.SlidingDialogModel
import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.location.LocationSettingsManager
import app.location.LocationSource
import app.booking.route.ConnectRepository
import app.booking.route.CurrentLocationSource
import app.booking.route.RatingPrompt
import app.mainscreen.presenter.MainScreenLifecycleState
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.network.api.ConnectApi
import app.payments.data.PaymentsInteractor
import app.di.interactor.AccountApi
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.pushNotifications.PushType
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.data.Location
import io.dortatia.connect.data.links.Link
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.isActive
import io.dortatia.connect.data.ride.isCancelledByPassenger
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.mainScreen.view.MainScreenView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Callbacks the host screen calls on its presenter. Because it extends Startable, start() is part
 * of this contract, and MainScreenPresenter implements every member.
 */
interface MainScreenFeatureView : Startable {
    fun handleIntentExtras(extras: Bundle)

    fun setVisible(visible: Boolean)

    fun showProgress()

    fun showError()

    fun hideTicketInfoScreen()

    fun showRetry()

    fun showNoNetwork()

    fun showTicketInfoScreen()

    fun hideNoNetwork()
}

/**
 * dialogHelper goes to the superclass and is also kept as a field, which this class uses for
 * progress, two-button, one-button and sliding dialogs.
 */
class MainScreenPresenter(private val view: MainScreenView,
                          private val router: MainScreenRouter,
                          private val locationSettingsManager: LocationSettingsManager,
                          private val mainScreenInteractor: ConnectRepository,
                          private val currentLocationInteractor: LocationSource,
                          private val bookingInteractor: BookingInteractor,
                          private val userAccountInteractor: AccountApi,
                          private val userFeedbackInteractor: RatingPrompt,
                          private val timeInteractor: TimePickerState,
                          private val defaultPlacesInteractor: CurrentLocationSource,
                          private val backendConfigurationInteractor: ConfigurationRepository,
                          private val paymentsInteractor: PaymentsInteractor,
                          private val connectApi: ConnectApi,
                          private val analyticsController: AnalyticsController,
                          private val analyticsSender: AnalyticsSender,
                          private val intentHelper: IntentHelper,
                          private val resources: Resources,
                          private val sharedPreferences: SharedPreferences,
                          private val errorMapper: ErrorMapper,
                          private val dialogHelper: DialogManager) : ErrorDialogPresenter(dialogHelper), MainScreenFeatureView {

    // The dialog is shown only when no consent is saved, and it is not cancelable. Positive
    // enables analytics and negative disables it. Any other event changes nothing here.
    private fun showAnalyticsPermissionDialog() {
        if (!analyticsController.hasConsentSaved()) {
            // Show Dialog
            val title = resources.getString(R.string.analytics_permission_dialog_title)
            val message = resources.getString(R.string.analytics_permission_dialog_message)
            val disposable = dialogHelper.showTwoButtonDialog(title, message, positiveButtonText = R.string.share_activity, negativeButtonText = R.string.not_now, cancelable = false).subscribe(Consumer {
                when (it) {
                    DialogEvent.POSITIVE -> analyticsController.enableAnalytics()
                    DialogEvent.NEGATIVE -> analyticsController.disableAnalytics()
                    else -> {
                    }
                }
            })
            addDisposable(disposable)
        }
    }

    // If the interactor still reports an active booking, the user is offered a new search.
    // Otherwise a plain rejection notice is shown.
    private fun handleBookingRejected() {
        if (bookingInteractor.hasActiveBooking()) {
            showDriverCancelledSearchAgainDialog()
        } else {
            showBookingRejectedDialog()
        }
    }

    // A ride cancelled by the passenger ends the flow at once, with rating state cleared and no
    // route reopening. Every other ride is dispatched by its rideStatus string.
    private fun handleBookedRide(ride: BookedRide) {
        if (ride.isCancelledByPassenger()) {
            finishBookingFlow(true, false)
        } else {
            handleRideStatus(ride.rideStatus)
        }
    }

    // Strings not listed here are ignored. Only "closed" ends the flow with resetRating false,
    // which saves the booking for rating. Each failure status shows a dialog whose answer later
    // ends the flow with rating state cleared.
    private fun handleRideStatus(status: String) {
        when (status) {
            "closed" -> {
                analyticsSender.trackRideClosed()
                finishBookingFlow(false, false)
            }
            "cancelled" -> showRideCancelledDialog()
            "rejected" -> handleBookingRejected()
            "reservation_rejected" -> showPaymentFailedDialog()
            "reservation_expired" -> showProcessingFailedDialog()
        }
    }

    // Nothing happens when the option has no deepLinkName. Otherwise the link is fetched on the io
    // scheduler and the reminder is shown on the main thread. If the fetch fails, the reminder
    // still appears but with a null link, so no primary button text is built and a positive answer
    // does nothing.
    private fun openPurchaseDeepLink(option: Tariff.TariffTicket.PurchaseOption) {
        option.properties.deepLinkName?.let {
            val disposable = connectApi.getLink(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    showTicketReminderDialog(option.instructions, it.link)
                }, Consumer {
                    showTicketReminderDialog(option.instructions, null)
                })
            addDisposable(disposable)
        }
    }

    // The first option with a deepLinkName wins. For example, with options A (no link), B (link)
    // and C (link), B is used. With no deep-link option, the first option's instructions are shown
    // without a link. An empty list shows nothing.
    private fun handleTicketPurchaseOptions(ticket: Tariff.TariffTicket) {
        val purchaseOptions = ticket.purchaseOptions
        val deepLinkOption = purchaseOptions.find { it.properties.deepLinkName != null }
        if (deepLinkOption != null) {
            // Show deep link option if it is available
            openPurchaseDeepLink(deepLinkOption)
        } else {
            // Otherwise show the first option that is available
            val firstOption = purchaseOptions.firstOrNull()
            if (firstOption != null) {
                showTicketReminderDialog(firstOption.instructions, null)
            }
        }
    }

    // When resetRating is true, rating state is cleared. When it is false, the ride is saved for
    // rating, but only if it is a BookedRide.BookingWrapper. The ride is read before reset(), so
    // openRide works with the booking as it was when the flow ended. openRide true rebuilds route
    // results from that ride, and false just dismisses the dialog.
    private fun finishBookingFlow(resetRating: Boolean, openRide: Boolean) {
        val bookedRide = bookingInteractor.getCurrentBookedRide()
        if (resetRating) {
            userFeedbackInteractor.clearRatingState()
        } else if (bookedRide is BookedRide.BookingWrapper) {
            userFeedbackInteractor.saveLatestBooking(bookedRide)
        }
        bookingInteractor.reset()
        if (openRide) {
            // A null ride passes five nulls, which makes openBookedRide fall back to dismissing
            // the dialog.
            openBookedRide(bookedRide?.at, bookedRide?.by, bookedRide?.from, bookedRide?.to, bookedRide?.rideTariffs)
        } else {
            router.dismissDialog()
        }
    }

    // This runs only when bookingDisclaimerPlaceholder is non-null, and that value is sent as the
    // language argument. The progress dialog is dismissed on both success and failure before
    // anything else is shown. On failure, processError gets a retry lambda that runs this whole
    // method again.
    private fun openPaymentProviderLinks() {
        backendConfigurationInteractor.bookingDisclaimerPlaceholder?.let { language ->
            dialogHelper.showProgressDialog()
            val disposable = paymentsInteractor.getPaymentProviderLinks(language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dialogHelper.dismissDialog()
                    view.showMessage(R.string.payments, it.links.paymentMethodsManagement)
                }, Consumer {
                    dialogHelper.dismissDialog()
                    processError(errorMapper.mapThrowable(it)) {
                        openPaymentProviderLinks()
                    }
                })
            addDisposable(disposable)
        }
    }

    // Providers are checked in a fixed order: hasPaymentProvider, then hasSwmPaymentProvider, then
    // hasPaymentMethodsManagement. Only the first true branch runs, even if several are
    // configured. If none is configured, nothing happens.
    private fun openPayments() {
        when {
            backendConfigurationInteractor.hasPaymentProvider() -> fetchBraintreeToken()
            backendConfigurationInteractor.hasSwmPaymentProvider() -> fetchCredentials()
            backendConfigurationInteractor.hasPaymentMethodsManagement() -> openPaymentProviderLinks()
        }
    }

    // This requests tokens for "braintree". Success enables submit on the view. Failure goes to
    // processError with a retry that repeats the request, progress dialog included.
    private fun fetchBraintreeToken() {
        dialogHelper.showProgressDialog()
        val disposable = paymentsInteractor.fetchPaymentProviderTokens("braintree")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dialogHelper.dismissDialog()
                view.enableSubmit()
            }, Consumer {
                dialogHelper.dismissDialog()
                processError(errorMapper.mapThrowable(it)) {
                    fetchBraintreeToken()
                }
            })
        addDisposable(disposable)
    }

    // This follows the same progress-and-retry pattern as fetchBraintreeToken, but success asks
    // the view to reload its data.
    private fun fetchCredentials() {
        dialogHelper.showProgressDialog()
        val disposable = paymentsInteractor.fetchCredentials()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dialogHelper.dismissDialog()
                view.reloadData()
            }, Consumer {
                dialogHelper.dismissDialog()
                processError(errorMapper.mapThrowable(it)) {
                    fetchCredentials()
                }
            })
        addDisposable(disposable)
    }

    // Clears the route cache and the time-picker state. It runs before booked-ride route results
    // are shown and whenever the START section is entered.
    private fun refreshMainScreen() {
        mainScreenInteractor.clearCache()
        timeInteractor.reset()
    }

    // Route results need all five values. If any one is null, for example a ride without
    // rideTariffs, the dialog is dismissed instead and no cache is cleared.
    private fun openBookedRide(at: Date?, by: TripType?, from: Location?, to: Location?, rideTariffs: List<Tariff>?) {
        if (at != null && by != null && from != null && to != null && rideTariffs != null) {
            refreshMainScreen()
            router.showRouteResults(at, by, from, to, rideTariffs)
        } else {
            router.dismissDialog()
        }
    }

    // Used for push events that carry a booking id. No scheduler is set for the request, only
    // main-thread observation. An active ride hides the time picker. A ride with status
    // "cancelled" that was not cancelled by the passenger shows the cancellation dialog. Other
    // rides pass through untouched, and errors go to IgnoreErrorConsumer.
    private fun loadBookedRide(rideId: String) {
        val disposable = bookingInteractor.getBookedRide(rideId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.isActive()) {
                    router.hideTimePicker()
                } else if (it.rideStatus == "cancelled" && !it.isCancelledByPassenger()) {
                    showRideCancelledDialog()
                }
            }, IgnoreErrorConsumer)
        addDisposable(disposable)
    }

    // Both answers clear rating state. Only the positive answer passes openRide true, so the
    // previous ride's route results are shown again. Every other event, including cancel, ends
    // like the negative answer.
    private fun showDriverCancelledSearchAgainDialog() {
        val title = resources.getString(R.string.booking_cancelled_by_driver_dialog_title)
        val message = resources.getString(R.string.adhoc_booking_rejected_dialog_message)
        val disposable = dialogHelper.showTwoButtonDialog(title, message,
            imageResource = R.drawable.graphic_vehicle_full,
            positiveButtonText = R.string.search_again,
            negativeButtonText = R.string.dismiss)
            .subscribe(Consumer {
                if (it == DialogEvent.POSITIVE) {
                    finishBookingFlow(true, true)
                } else {
                    finishBookingFlow(true, false)
                }
            })
        addDisposable(disposable)
    }

    // The cancellation is tracked when the dialog is shown, not when it is answered. Positive or
    // cancel ends the flow with rating state cleared. Other events leave the flow open.
    private fun showRideCancelledDialog() {
        analyticsSender.trackRideCancelled()
        val title = resources.getString(R.string.booking_cancelled_by_driver_dialog_title)
        val message = resources.getString(R.string.booking_cancelled_by_driver_dialog_message)
        val disposable = dialogHelper.showOneButtonDialog(title, message, R.drawable.graphic_driver_cancelled_ride)
            .subscribe(Consumer {
                when (it) {
                    DialogEvent.POSITIVE, DialogEvent.CANCEL -> finishBookingFlow(true, false)
                    else -> {
                    }
                }
            })
        addDisposable(disposable)
    }

    // finishBookingFlow runs before the answer is checked, so the booking is reset for every
    // event. Only a positive answer then asks the router for payments, which
    // observePaymentsRequests turns into openPayments.
    private fun showPaymentFailedDialog() {
        val title = resources.getString(R.string.booking_payment_failed_dialog_title)
        val message = resources.getString(R.string.booking_payment_failed_dialog_description)
        val disposable = dialogHelper.showTwoButtonDialog(title, message,
            positiveButtonText = R.string.manage_payments,
            negativeButtonText = R.string.dismiss)
            .subscribe(Consumer {
                finishBookingFlow(true, false)
                when (it) {
                    DialogEvent.POSITIVE -> router.requestPayments()
                    else -> {
                    }
                }
            })
        addDisposable(disposable)
    }

    // Positive or cancel ends the flow with rating state cleared. Any other event leaves the
    // booking as it is.
    private fun showProcessingFailedDialog() {
        val title = resources.getString(R.string.booking_processing_failure_dialog_title)
        val message = resources.getString(R.string.booking_processing_failure_dialog_description)
        val disposable = dialogHelper.showOneButtonDialog(title, message, positiveButtonText = R.string.back)
            .subscribe(Consumer {
                when (it) {
                    DialogEvent.POSITIVE, DialogEvent.CANCEL -> finishBookingFlow(true, false)
                    else -> {
                    }
                }
            })
        addDisposable(disposable)
    }

    // This ends the same way as showProcessingFailedDialog, with its own title and message.
    private fun showBookingRejectedDialog() {
        val title = resources.getString(R.string.booking_rejected_dialog_title)
        val message = resources.getString(R.string.booking_rejected_dialog_message)
        val disposable = dialogHelper.showOneButtonDialog(title, message, positiveButtonText = R.string.back)
            .subscribe(Consumer {
                when (it) {
                    DialogEvent.POSITIVE, DialogEvent.CANCEL -> finishBookingFlow(true, false)
                    else -> {
                    }
                }
            })
        addDisposable(disposable)
    }

    // buttonInfoText carries the purchase option's instructions. Primary button text exists only
    // when the link has an appName, which is formatted into the string resource.
    private fun showTicketReminderDialog(buttonInfoText: String, link: Link?) {
        val icon = R.drawable.icon_ticket_reminder_dialog
        val title = resources.getString(R.string.ticket_reminder_sliding_dialog_title)
        val primaryButtonText = link?.appName?.let {
            resources.getString(R.string.ticket_reminder_sliding_dialog_primary_button, it)
        }
        val secondaryButtonText = resources.getString(R.string.ticket_reminder_sliding_dialog_secondary_button)

        val model = SlidingDialogModel(icon, title, buttonInfoText, primaryButtonText, secondaryButtonText)
        // The sliding dialog is dismissed before each event is handled. Positive opens the
        // deep-link intent only when a link exists. Negative stores false under
        // showTicketReminderKey, which stops observeTicketReminder from showing later reminders.
        // Anything else is tracked as a dismissal.
        val disposable = dialogHelper.showSlidingDialog(model).subscribe(Consumer { event ->
            dialogHelper.dismissSlidingDialog()
            when (event) {
                DialogEvent.POSITIVE -> link?.let { theLink ->
                    analyticsSender.trackTicketReminderAccepted()
                    view.handleIntent(intentHelper.getDeepLinkIntent(theLink))
                }
                DialogEvent.NEGATIVE -> {
                    analyticsSender.trackTicketReminderDeclined()
                    sharedPreferences.edit().putBoolean("showTicketReminderKey", false).apply()
                }
                else -> {
                    analyticsSender.trackTicketReminderDismissed()
                }
            }
        })
        addDisposable(disposable)
    }

    // Only rides that pass NotActiveRideFilter reach handleBookedRide, and they are handled on the
    // main thread.
    private fun observeBookedRide() {
        val disposable = bookingInteractor.observeBookedRide()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NotActiveRideFilter)
            .subscribe(Consumer {
                handleBookedRide(it)
            })
        addDisposable(disposable)
    }

    // Each value from getRideId is passed to handleRideStatus as a status string. It has an effect
    // only when it matches one of the strings there.
    private fun observeBookingStatus() {
        val disposable = bookingInteractor.getRideId()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                handleRideStatus(it)
            })
        addDisposable(disposable)
    }

    // Every emission from observeError triggers checkQuariRix, and the error value itself is
    // unused. With no observeOn, the call runs on whatever thread observeError emits on.
    private fun observeQuariRixCheck() {
        val disposable = bookingInteractor.observeError().subscribe(Consumer {
            bookingInteractor.checkQuariRix()
        })
        addDisposable(disposable)
    }

    // The flag defaults to true, so reminders appear until the user declines one in
    // showTicketReminderDialog.
    private fun observeTicketReminder() {
        val disposable = bookingInteractor.getTariffTicket()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (sharedPreferences.getBoolean("showTicketReminderKey", true)) {
                    handleTicketPurchaseOptions(it)
                }
            })
        addDisposable(disposable)
    }

    // START clears the route cache and time state and then calls view.showProgress(). SIDE_MENU
    // only calls view.showProgress(). Any other section, such as RESULTS, calls view.showRetry().
    // With no observeOn, handling runs on the router's emitting thread.
    private fun observeMainScreenState() {
        val disposable = router.sectionChanges()
            .subscribe(Consumer {
                when (it) {
                    MainScreenSection.START -> {
                        refreshMainScreen()
                        view.showProgress()
                    }
                    MainScreenSection.SIDE_MENU -> {
                        view.showProgress()
                    }
                    else -> view.showRetry()
                }
            })
        addDisposable(disposable)
    }

    // Every payment request from the router runs openPayments on the main thread.
    private fun observePaymentsRequests() {
        val disposable = router.paymentRequests()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                openPayments()
            })
        addDisposable(disposable)
    }

    // Only passengerLegal being true opens the terms screen. Any other content of the result is
    // ignored here.
    private fun observeDocumentsNeedingSignature() {
        val disposable = userAccountInteractor.getDocumentsNeedingSignature()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.passengerLegal) {
                    router.showTerms()
                }
            })
        addDisposable(disposable)
    }

    // The push type comes from the "event" extra, and types not listed below do nothing. Accept
    // and pickup events load the ride only when booking_id is present. A rejection opens ride
    // history. Each of the three payment failures shows search, ends the flow with rating state
    // cleared, and then opens payments.
    override fun handleIntentExtras(extras: Bundle) {
        val eventName = extras.getString("event")
        val event = PushType.fromValue(eventName)
        val bookingId = extras.getString("booking_id")
        event?.let {
            when (event) {
                PushType.BOOKING_ACCEPT_SUCCEEDED, PushType.VEHICLE_ARRIVAL_PICKUP -> {
                    bookingId?.let(::loadBookedRide)
                }
                PushType.BOOKING_REJECT -> router.showRideHistory()
                PushType.BOOKING_ACCEPT_PAYMENT_FAILED,
                PushType.BOOKING_ACCEPT_PAYMENT_METHOD_EXPIRED,
                PushType.BOOKING_ACCEPT_PAYMENT_METHOD_REAUTHORIZATION_REQUIRED -> {
                    router.showSearchScreen()
                    finishBookingFlow(true, false)
                    openPayments()
                }
                else -> {
                }
            }
        }
    }

    // Only becoming visible refreshes the location-services state. Hiding does nothing.
    override fun setVisible(visible: Boolean) {
        if (visible) {
            locationSettingsManager.updateLocationServicesState()
        }
    }

    // Only hides route details on the router.
    override fun showTicketInfoScreen() {
        router.hideRouteDetails()
    }

    // Marks the screen RESUMED, restarts current-location updates, and runs the QuariRix check
    // again. showRetry is the pausing counterpart.
    override fun hideTicketInfoScreen() {
        router.setLifecycleState(MainScreenLifecycleState.RESUMED)
        currentLocationInteractor.start()
        bookingInteractor.checkQuariRix()
    }

    // The lifecycle is set to CREATED before any subscription below exists. Calling start() twice
    // would add a second set of every subscription and could show the consent dialog twice.
    override fun start() {
        router.setLifecycleState(MainScreenLifecycleState.CREATED)
        observeMainScreenState()
        observeDocumentsNeedingSignature()
        observePaymentsRequests()
        observeBookedRide()
        observeBookingStatus()
        observeQuariRixCheck()
        observeTicketReminder()
        showAnalyticsPermissionDialog()
    }

    // Full teardown: sets DESTROYED for lifecycleEvents subscribers such as MainScreenFeature,
    // dismisses any dialog, stops the place and location sources, disposes location settings, and
    // clears this presenter's disposables.
    override fun showNoNetwork() {
        router.setLifecycleState(MainScreenLifecycleState.DESTROYED)
        dialogHelper.dismissDialog()
        defaultPlacesInteractor.onDestroy()
        currentLocationInteractor.onDestroy()
        locationSettingsManager.dispose()
        clearDisposables()
    }

    // Notifies the router of a back action with the default argument false. showProgress passes
    // true instead.
    override fun hideNoNetwork() {
        router.notifyBackActionPerformed()
    }

    override fun showProgress() {
        router.notifyBackActionPerformed(true)
    }

    // Marks the screen PAUSED, pauses current-location updates, and stops any running search.
    override fun showRetry() {
        router.setLifecycleState(MainScreenLifecycleState.PAUSED)
        currentLocationInteractor.pause()
        bookingInteractor.stopSearch()
    }

    // Only routes to the search section.
    override fun showError() {
        router.showSearch()
    }
}
