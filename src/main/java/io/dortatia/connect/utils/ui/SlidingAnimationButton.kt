/*
 * Button that slides in and out via the shared slide helpers, using a flag so repeated show or
 * hide calls do nothing, and set to GONE once a slide-down ends.
 */
package io.dortatia.connect.utils.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.core.di.animateSlidingDown
import app.core.di.animateSlidingUp

class SlidingAnimationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int
= 0) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Starts false, so hideAnimated does nothing until showAnimated has run. Each method only
     * animates when the other ran last.
     */
    private var hidden = false

    fun hideAnimated() {
        if (hidden) {
            animateSlidingDown(200, hideListener)
            hidden = false
        }
    }

    fun showAnimated() {
        if (!hidden) {
            animateSlidingUp(200)
            hidden = true
        }
    }

    private val hideListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) = Unit
        // Re-checks the flag so a showAnimated started during the slide-down keeps the button
        // visible.
        override fun onAnimationEnd(animation: Animator?) {
            if (!hidden) {
                visibility = View.GONE
            }
        }
        override fun onAnimationCancel(animation: Animator?) = Unit
        override fun onAnimationStart(animation: Animator?) = Unit
    }
}
