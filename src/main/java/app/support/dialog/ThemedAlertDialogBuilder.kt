/*
 * Builds AlertDialogs whose positive, negative and neutral buttons are all tinted with the primary
 * colour. The tint is applied in an OnShowListener because the dialog's buttons can be fetched
 * with getButton only once its views are created, which has happened by the time it is shown.
 */
package app.support.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import io.dortatia.ac.de.dvg_duisburg.R

class ThemedAlertDialogBuilder(private val activity: Activity) : AlertDialog.Builder(activity) {

    override fun create(): AlertDialog {
        val dialog = super.create()

        tintButtons(dialog)

        return dialog
    }

    private fun tintButtons(dialog: AlertDialog) {
        dialog.setOnShowListener {
            val positiveButtonTextView = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negativeButtonTextView = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val neutralButtonTextView = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)

            // The colour is resolved when the dialog is shown, from the activity's context.
            val accentColor = ContextCompat.getColor(activity, R.color.primary)
            positiveButtonTextView.setTextColor(accentColor)
            neutralButtonTextView.setTextColor(accentColor)
            negativeButtonTextView.setTextColor(accentColor)
        }
    }
}
