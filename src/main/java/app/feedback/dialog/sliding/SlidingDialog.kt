/*
 * Shows a SlidingDialogModel as a sheet attached to the top of a full-screen, transparent and
 * dimmed window, driven by TopSheetBehavior. The init block sets the content view first, then sets
 * up the window, binds the model to the views and finally attaches the behavior to the container.
 * The title and each button receive text only when that text is non-null. Each button also gets a
 * click listener only when its text is non-null. primaryAction and secondaryAction are read at tap
 * time, so callers may assign them after construction. The close icon always cancels the dialog,
 * while touches outside cancel it only when cancelOnTouchOutside is true.
 */
package app.feedback.dialog.sliding

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.core.di.objectToVisibility
import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.userFeedback.view.TopSheetBehavior
import kotlinx.android.synthetic.main.dialog_sliding.*

class SlidingDialog(
    context: Context,
    private val slidingDialogModel: SlidingDialogModel,
    private val cancelOnTouchOutside: Boolean = false
) : Dialog(context) {

    // These default to no-op objects. A lambda assigned later takes effect on the next tap.
    var primaryAction: () -> Unit = DefaultPrimaryAction
    var secondaryAction: () -> Unit = DefaultSecondaryAction

    init {
        setContentView(R.layout.dialog_sliding)

        configureWindow()
        bindViews()
        configureBottomSheet()
    }

    private fun configureBottomSheet() {

        val behavior = TopSheetBehavior<View>()
        behavior.setCallback(object : TopSheetBehavior.Callback() {
            override fun onSlide(topSheet: View, slideOffset: Float, isOpening: Boolean?) {}

            override fun onStateChanged(topSheet: View, newState: Int) {
                // The dialog is cancelled once the sheet reaches state 4.
                when (newState) {
                    4 -> {
                        cancel()
                    }
                }
            }
        })
        // The cast requires the container's layout params to be CoordinatorLayout.LayoutParams, so
        // the container must sit directly in a CoordinatorLayout or this line throws.
        var layoutParams = slidingDialogContainerLayout.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = behavior
        behavior.state = 3
    }

    private fun bindViews() {

        // The model is destructured by position into its first five components, so reordering
        // SlidingDialogModel's properties changes which value lands in which view.
        slidingDialogModel.let { (icon, title, message, primaryButtonText, secondaryButtonText) ->

            icon.let {
                slidingDialogIconImageView.visibility = it.objectToVisibility()

                if (it != null) {
                    slidingDialogIconImageView.setImageResource(it)
                }
            }

            slidingDialogTitleTextView.visibility = title.stringToVisibility()
            if (title != null) {
                slidingDialogTitleTextView.text = title
            }
            slidingDialogMessageTextView.text = message

            // A button whose text is null never gets a click listener, so its action cannot fire
            // from that button.
            slidingDialogPrimaryButton.visibility = primaryButtonText.stringToVisibility()
            if (primaryButtonText != null) {
                slidingDialogPrimaryButton.text = primaryButtonText
                slidingDialogPrimaryButton.setOnClickListener {
                    primaryAction.invoke()
                }
            }

            slidingDialogSecondaryButton.visibility = secondaryButtonText.stringToVisibility()
            if (secondaryButtonText != null) {
                slidingDialogSecondaryButton.text = secondaryButtonText
                slidingDialogSecondaryButton.setOnClickListener {
                    secondaryAction.invoke()
                }
            }
        }

        closeSlidingDialogImageView.setOnClickListener {
            cancel()
        }

        // Returning true consumes the touch even when cancelOnTouchOutside is false and the dialog
        // stays open.
        slidingDialogTouchInterceptorView.setOnTouchListener { _, _ ->
            if (cancelOnTouchOutside) {
                cancel()
            }
            true
        }
    }

    private fun configureWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.TOP)
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        window?.setDimAmount(0.3f)
        window?.attributes?.windowAnimations = R.style.SlidingDialogAnimation
    }

    // Back presses are ignored.
    override fun onBackPressed() {}

    private object DefaultPrimaryAction: () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }

    private object DefaultSecondaryAction: () -> Unit {
        override fun invoke() {
            doNothing()
        }

        private fun doNothing() { }
    }

}
