/*
 * Shows dialogs for one Activity and reports user choices as Observables of DialogEvent. Each show
 * method creates a PublishSubject, wires button and cancel callbacks to emit into it, and returns
 * it hidden. Nothing is replayed, so callers must subscribe before the user acts. Standard dialogs
 * share one slot, currentDialog, which is dismissed before a new one is shown. Sliding dialogs use
 * a separate slot that turns down a new dialog while one is held. The class also starts related
 * screens: the store, authentication and the mail app, and it triggers a local logout.
 */
package app.support.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.resources.ids.ResourceIds
import app.di.interactor.AccountApi
import app.core.storage.IntentHelper
import app.client.core.common.util.dialog.custom.ProgressDialog
import app.feedback.dialog.disclaimer.BottomDisclaimerDialog
import app.feedback.dialog.disclaimer.BottomDisclaimerModel
import app.feedback.dialog.sliding.SlidingDialog
import app.feedback.dialog.sliding.SlidingDialogModel
import app.config.remote.ConfigurationRepository
import com.google.android.gms.common.GoogleApiAvailability
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class DialogManager(
    private val activity: Activity,
    private val intentHelper: IntentHelper,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val userAccountInteractor: AccountApi
) {

    /**
     * Holds the one standard dialog shown through showDialogIfActive; dismissDialog clears it even
     * if it was no longer showing.
     */
    private var currentDialog: Dialog? = null

    /**
     * Kept apart from currentDialog so a sliding dialog can coexist with a standard one; only
     * dismissSlidingDialog frees it.
     */
    private var slidingDialog: SlidingDialog? = null

    fun openPlayStore() {
        startIntent(intentHelper.createMarketIntent("io.dortatia.ac.de.dvg_duisburg"))
    }

    /**
     * Inflates the shared layout and fills in the title, message and image; a cancel by back press
     * or outside touch emits CANCEL, and callers add the buttons.
     */
    private fun buildDefaultDialogBuilder(title: String, description: String, imageResource: Int, cancelable: Boolean, subject: PublishSubject<DialogEvent>): AlertDialog.Builder {
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.dialog_default, null)

        val titleTextView = dialogView.findViewById<TextView>(ResourceIds.titleTextView)
        titleTextView.text = title

        val messageTextView = dialogView.findViewById<TextView>(ResourceIds.messageTextView)
        messageTextView.text = description

        val imageView = dialogView.findViewById<ImageView>(ResourceIds.messageImageView)
        imageView.setImageResource(imageResource)

        return ThemedAlertDialogBuilder(activity).apply {
            setView(dialogView)
            setCancelable(cancelable)
            setOnCancelListener { subject.onNext(DialogEvent.CANCEL) }
        }
    }

    /**
     * Dismissing the previous dialog first makes a new dialog replace the old one rather than
     * stack on it; on a finishing or destroyed activity the new dialog is neither shown nor
     * stored.
     */
    private fun showDialogIfActive(dialog: Dialog) {
        dismissDialog()

        if (isActivityActive(activity)) {
            dialog.show()
            currentDialog = dialog
        }
    }

    private fun isActivityActive(activity: Activity): Boolean = !activity.isDestroyed && !activity.isFinishing

    fun dismissDialog() {
        currentDialog?.let {
            // The dismiss call is skipped on an inactive activity, but the reference is still
            // dropped.
            if (it.isShowing && isActivityActive(activity)) {
                it.dismiss()
            }
            currentDialog = null
        }
    }

    /**
     * The dialog is built on the UI thread, so the Observable is returned before the dialog
     * exists.
     */
    fun showOneButtonDialog(title: String, description: String, @DrawableRes imageResource: Int = android.R.color.transparent, @StringRes positiveButtonText: Int = R.string.ok, cancelable: Boolean = true): Observable<DialogEvent> {
        val subject = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            val alertDialogBuilder = buildDefaultDialogBuilder(title, description, imageResource, cancelable, subject)

            alertDialogBuilder.setPositiveButton(positiveButtonText) { _, _ -> subject.onNext(DialogEvent.POSITIVE) }

            val dialog = alertDialogBuilder.create()
            showDialogIfActive(dialog)
        }

        return subject.hide()
    }

    /**
     * Unlike showOneButtonDialog, positiveButtonText has no default here, and negativeButtonText
     * defaults to the ok string.
     */
    fun showTwoButtonDialog(title: String, description: String, @DrawableRes imageResource: Int = android.R.color.transparent, @StringRes positiveButtonText: Int, @StringRes negativeButtonText: Int = R.string.ok, cancelable: Boolean = true): Observable<DialogEvent> {
        val subject = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            val alertDialogBuilder = buildDefaultDialogBuilder(title, description, imageResource, cancelable, subject)

            alertDialogBuilder.setPositiveButton(positiveButtonText) { _, _ -> subject.onNext(DialogEvent.POSITIVE) }

            alertDialogBuilder.setNegativeButton(negativeButtonText) { _, _ -> subject.onNext(DialogEvent.NEGATIVE) }

            val dialog = alertDialogBuilder.create()
            showDialogIfActive(dialog)
        }

        return subject.hide()
    }

    /**
     * No buttons are added, so the only event this dialog can emit is CANCEL, and only when
     * cancelable is true.
     */
    fun showSimpleDialog(title: String, description: String, @DrawableRes imageResource: Int, cancelable: Boolean): Observable<DialogEvent> {
        val subject = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            val dialog = buildDefaultDialogBuilder(title, description, imageResource, cancelable, subject).create()
            showDialogIfActive(dialog)
        }

        return subject.hide()
    }

    /**
     * Built and shown on the calling thread, unlike the AlertDialog variants, which post to the UI
     * thread.
     */
    fun showBottomDisclaimer(bottomDisclaimerModel: BottomDisclaimerModel): Observable<DialogEvent> {
        val subject = PublishSubject.create<DialogEvent>()

        BottomDisclaimerDialog(bottomDisclaimerModel, activity).apply {
            positiveAction = { subject.onNext(DialogEvent.POSITIVE) }

            negativeAction = { subject.onNext(DialogEvent.NEGATIVE) }

            setOnCancelListener { subject.onNext(DialogEvent.CANCEL) }

            showDialogIfActive(this)
        }

        return subject.hide()
    }

    /**
     * Cancelling the Play services error dialog finishes the activity.
     */
    fun showGooglePlayError(googleApiAvailability: GoogleApiAvailability, errorCode: Int, requestCode: Int) {
        val dialog = googleApiAvailability.getErrorDialog(activity, errorCode, requestCode) {
            finishActivity()
        }
        showDialogIfActive(dialog)
    }

    /**
     * Takes the shared slot, so it replaces any open standard dialog and is closed with
     * dismissDialog.
     */
    fun showProgressDialog() {
        val dialog = ProgressDialog(activity)
        showDialogIfActive(dialog)
    }

    fun showSlidingDialog(slidingDialogModel: SlidingDialogModel): Observable<DialogEvent> {
        val subject = PublishSubject.create<DialogEvent>()

        val dialog = SlidingDialog(activity, slidingDialogModel)
        dialog.primaryAction = { subject.onNext(DialogEvent.POSITIVE) }
        dialog.secondaryAction = { subject.onNext(DialogEvent.NEGATIVE) }
        dialog.setOnCancelListener { subject.onNext(DialogEvent.CANCEL) }

        this.showSlidingDialogIfActive(dialog)
        return subject.hide()
    }

    /**
     * When a sliding dialog is already held, the new one is not shown, and the subject returned by
     * showSlidingDialog then never emits.
     */
    private fun showSlidingDialogIfActive(dialog: SlidingDialog) {
        if (slidingDialog == null && isActivityActive(activity)) {
            dialog.show()
            slidingDialog = dialog
        }
    }

    fun dismissSlidingDialog() {
        slidingDialog?.let {
            if (it.isShowing && isActivityActive(activity)) {
                it.dismiss()
            }
            slidingDialog = null
        }
    }

    fun finishActivity() {
        activity.finish()
    }

    private fun startIntent(intent: Intent) {
        activity.startActivity(intent)
    }

    fun openAuthScreen() {
        // Goes to the external auth screen when hasSingleExternalAuthProvider reports true,
        // otherwise to the welcome screen.
        val intent: Intent = when {
            backendConfigurationInteractor.hasSingleExternalAuthProvider() -> ExternalAuthActivity.createIntent(activity)
            else -> WelcomeActivity.createIntent(activity)
        }
        startIntent(intent)
    }

    fun openMailApp() {
        // Opens the main activity of the email app category; FLAG_ACTIVITY_NEW_TASK starts it in
        // its own task.
        startIntent(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Only clears the account state locally; it neither closes dialogs nor navigates.
     */
    fun logout() {
        userAccountInteractor.logoutLocally()
    }
}
