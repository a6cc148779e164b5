/*
 * Turns an ErrorViewModel into a dialog through DialogManager and reacts to the button the user
 * presses. processError picks a show method by error type. Each show method subscribes to the
 * dialog's event stream and returns that subscription. processError cancels the previous
 * subscription first, so a new error replaces the handlers of the last one, then keeps the new one
 * in a shared CompositeDisposable. Subclasses can override the open show methods and onDialogEvent
 * to change what each dialog looks like or does.
 */
package app.error.dialogs

import app.support.dialog.DialogEvent
import app.support.dialog.DialogEvent.*
import app.support.dialog.DialogManager
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum.*
import io.dortatia.connect.errorHandling.model.ErrorViewModel

abstract class ErrorDialogPresenter(private val dialogHelper: DialogManager) {
    /**
     * Starts as a no-op disposable so the first processError call has something to cancel; after
     * that it holds the subscription of the most recent error dialog.
     */
    private var lastDisposable: Disposable = io.reactivex.disposables.Disposables.empty()
    private val disposables = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("addDisposableTo")
    protected fun Disposable.addDisposable() = addDisposable(this)

    protected fun clearDisposables() {
        // Disposes every tracked subscription; in RxJava the composite then stays disposed, so
        // anything passed to addDisposable afterwards is disposed at once.
        disposables.dispose()
    }

    // Disposes the given disposable if it is still active and takes it out of the composite.
    protected fun disposeIfActive(disposable: Disposable) {
        if (!disposable.isDisposed) {
            disposable.dispose()
            disposables.delete(disposable)
        }
    }

    /**
     * Default handler for one-button dialogs: POSITIVE dismisses the dialog and every other event
     * is ignored.
     */
    protected open fun onDialogEvent(dialogEvent: DialogEvent) {
        when (dialogEvent) {
            POSITIVE -> dialogHelper.dismissDialog()
        }
    }

    /**
     * The tryAgainBlock only reaches the GENERIC and NO_INTERNET handlers, and the base GENERIC
     * handler ignores it. Types not listed, such as LOGIN_CREDENTIALS or REGISTER_EMAIL, fall to
     * the plain one-button dialog.
     */
    protected open fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit = {}) {
        // Cancels the previous dialog's subscription so its button handlers can no longer fire,
        // and drops it from the composite.
        disposeIfActive(lastDisposable)
        lastDisposable = when (errorViewModel.errorType) {
            GENERIC -> showGenericErrorDialog(errorViewModel, tryAgainBlock)
            NO_INTERNET -> showNoInternetDialog(errorViewModel, tryAgainBlock)
            CLIENT_VERSION_NOT_SUPPORTED -> showUpdateRequiredDialog(errorViewModel)
            UNAUTHORIZED -> showUnauthorizedDialog(errorViewModel)
            EMAIL_VERIFICATION -> showEmailVerificationDialog(errorViewModel)
            BOOKING_NOT_CONFIRMED -> showVehicleFullDialog(errorViewModel)
            POINTS_TOO_CLOSE -> showPointsTooCloseDialog(errorViewModel)
            RIDE_REQUEST_NOT_ACCEPTED -> showRideRequestNotAcceptedDialog(errorViewModel)
            PAYMENT_FAILED -> showPaymentFailedDialog(errorViewModel)
            UNCONFIRMED_EMAIL -> showUnconfirmedEmailDialog(errorViewModel)
            UNSIGNED_LEGAL_DOCUMENTS -> showUnsignedLegalDocumentsDialog(errorViewModel)
            else -> showOneButtonDialog(errorViewModel)
        }

        addDisposable(lastDisposable)
    }

    protected open fun showVehicleFullDialog(errorViewModel: ErrorViewModel): Disposable {
        return showOneButtonDialog(
            errorViewModel,
            R.drawable.graphic_vehicle_full
        )
    }
    protected open fun showUpdateRequiredDialog(errorViewModel: ErrorViewModel): Disposable =
        dialogHelper.showOneButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            positiveButtonText = R.string.update_now
        ).subscribe { dialogEvent ->
            when (dialogEvent) {
                POSITIVE -> {
                    // Opening the Play Store does not dismiss the dialog; other events are
                    // ignored.
                    dialogHelper.openPlayStore()
                }
            }
        }

    /**
     * Shows the title and description with an optional drawable; the transparent color default
     * means no visible picture, and button events go to onDialogEvent.
     */
    protected open fun showOneButtonDialog(
        errorViewModel: ErrorViewModel,
        image: Int = android.R.color.transparent
    ): Disposable =
        dialogHelper.showOneButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            imageResource = image
        ).subscribe { onDialogEvent(it) }

    /**
     * Not stored in lastDisposable, so a later processError call does not cancel this dialog's
     * subscription; only clearDisposables releases it.
     */
    protected fun showMessageDialog(title: String, description: String) {
        addDisposable(
            dialogHelper.showOneButtonDialog(
                title,
                description
            ).subscribe { onDialogEvent(it) }
        )
    }

    protected open fun showGenericErrorDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable =
        showOneButtonDialog(errorViewModel)

    /**
     * Image and button text are passed by position after title and description; the try-again
     * button runs tryAgainBlock instead of onDialogEvent, so nothing here dismisses the dialog.
     */
    protected open fun showNoInternetDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable =
        dialogHelper.showOneButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            R.drawable.graphic_no_internet_connection,
            R.string.try_again
        ).subscribe(TryAgainListener(tryAgainBlock))

    private class TryAgainListener(val tryAgainBlock: () -> Unit): Consumer<DialogEvent> {
        // The event is nullable here; a null or non-POSITIVE event falls through the when and does
        // nothing.
        override fun accept(dialogEvent: DialogEvent?) {
            when (dialogEvent) {
                POSITIVE -> {
                    tryAgainBlock()
                }
            }
        }
    }

    /**
     * The return type is inferred from subscribe, a Disposable like the other handlers; only the
     * button label differs from showOneButtonDialog with no image.
     */
    protected open fun showPaymentFailedDialog(errorViewModel: ErrorViewModel) =
        dialogHelper.showOneButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            positiveButtonText = R.string.ok
        ).subscribe { onDialogEvent(it) }

    protected open fun showPointsTooCloseDialog(errorViewModel: ErrorViewModel): Disposable {
        return showOneButtonDialog(
            errorViewModel,
            R.drawable.graphic_points_too_close
        )
    }

    protected open fun showRideRequestNotAcceptedDialog(errorViewModel: ErrorViewModel): Disposable {
        return showOneButtonDialog(errorViewModel)
    }

    /**
     * logout runs before the dialog appears, whichever button the user then picks.
     */
    protected open fun showUnauthorizedDialog(errorViewModel: ErrorViewModel): Disposable {
        dialogHelper.logout()
        // POSITIVE opens the auth screen without dismissing, NEGATIVE dismisses, and any other
        // event is ignored.
        return dialogHelper.showTwoButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            positiveButtonText = R.string.login
        ).subscribe { dialogEvent ->
            when (dialogEvent) {
                POSITIVE -> {
                    dialogHelper.openAuthScreen()
                }
                NEGATIVE -> {
                    dialogHelper.dismissDialog()
                }
            }
        }
    }

    protected open fun showUnconfirmedEmailDialog(errorViewModel: ErrorViewModel): Disposable {
        return showOneButtonDialog(
            errorViewModel,
            R.drawable.graphic_verify_email
        )
    }

    protected open fun showUnsignedLegalDocumentsDialog(errorViewModel: ErrorViewModel): Disposable =
            showOneButtonDialog(errorViewModel)

    /**
     * Private, so subclasses cannot change it; cancelable is false, and POSITIVE opens the mail
     * app without dismissing.
     */
    private fun showEmailVerificationDialog(errorViewModel: ErrorViewModel): Disposable {
        return dialogHelper.showOneButtonDialog(
            errorViewModel.title,
            errorViewModel.description,
            R.drawable.graphic_verify_email,
            cancelable = false
        ).subscribe { dialogEvent ->
            when (dialogEvent) {
                DialogEvent.POSITIVE -> {
                    dialogHelper.openMailApp()
                }
            }
        }
    }
}
