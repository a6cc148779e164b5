/*
 * Shows a BottomDisclaimerModel as a dialog anchored to the bottom of a full-screen, transparent
 * and dimmed window. The init block sets the content view first, because the later steps look up
 * views from it. It then sets up the window, fills the views from the model and adds the optional
 * accessibility action. Callers assign positiveAction and negativeAction after construction,
 * because the click listeners read those properties only when a button is tapped.
 */
package app.feedback.dialog.disclaimer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.di.objectToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import kotlinx.android.synthetic.main.dialog_bottom_disclaimer.*

class BottomDisclaimerDialog(
        private val bottomDisclaimerModel: BottomDisclaimerModel,
        context: Context
) : Dialog(context) {

    // Both actions default to objects that do nothing, so a tap before a caller assigns a lambda
    // has no effect. The listeners read the current value on each tap, so reassigning after init
    // still takes effect.
    var positiveAction: () -> (Unit) = DefaultPositiveAction
    var negativeAction: () -> (Unit) = DefaultNegativeAction


    init {
        setContentView(R.layout.dialog_bottom_disclaimer)

        configureWindow()
        bindViews()
        applyAccessibilityAction()
    }

    private fun applyAccessibilityAction() {
        // A delegate is installed only when the model supplies an action. Otherwise the button
        // keeps its default accessibility behaviour.
        bottomDisclaimerModel.positiveButtonAccessibilityAction?.let { action ->
            bottomDisclaimerPositiveButton.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(action)
                }
            }
        }
    }

    private fun bindViews() {
        bottomDisclaimerModel.icon.let {
            bottomDisclaimerIconImageView.visibility = it.objectToVisibility()

            // The nullable icon decides visibility, and the image resource is set only for a
            // non-null id.
            if (it != null) {
                bottomDisclaimerIconImageView.setImageResource(it)
            }
        }

        bottomDisclaimerTitleView.text = bottomDisclaimerModel.title
        bottomDisclaimerSubtitleView.text = bottomDisclaimerModel.subtitle
        bottomDisclaimerPositiveButton.setText(bottomDisclaimerModel.positiveButtonText, TextView.BufferType.SPANNABLE)
        bottomDisclaimerNegativeButton.setText(bottomDisclaimerModel.negativeButtonText, TextView.BufferType.SPANNABLE)

        bottomDisclaimerPositiveButton.setOnClickListener {
            positiveAction.invoke()
        }

        bottomDisclaimerNegativeButton.setOnClickListener {
            negativeAction.invoke()
        }

        // Any touch on the interceptor view cancels the dialog, and returning true consumes the
        // touch.
        bottomDisclaimerTouchInterceptorView.setOnTouchListener { _, _ ->
            cancel()
            true
        }
    }

    private fun configureWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        window?.setDimAmount(0.3f)
        window?.attributes?.windowAnimations = R.style.BottomDisclaimerDialogAnimation
    }

    private object DefaultPositiveAction: () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }

    private object DefaultNegativeAction: () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }


}
