/*
 * Wraps an inflated checkout layout in a panel that slides up on show() and slides down on hide(),
 * and is set to GONE once the slide-down animation ends. A visible flag makes repeated calls do
 * nothing. It also lets the end-of-animation listener skip hiding when show() ran while the slide
 * was still running.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.di.animateSlidingDown
import app.core.di.animateSlidingUp
import io.dortatia.ac.de.dvg_duisburg.R

class CheckoutComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Starts false, so a hide() before the first show() does nothing.
     */
    private var visible: Boolean = false
    /**
     * Platform medium animation time in milliseconds, used for both slide directions.
     */
    private val animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_checkout_component, this, true)
    }

    fun hide() {
        if (visible) {
            this.animateSlidingDown(animationDuration, hideListener)
            visible = false
        }
    }

    fun show() {
        if (!visible) {
            this.animateSlidingUp(animationDuration)
            visible = true
        }
    }

    // Hides the view after sliding down, unless it was shown again in the meantime.
    private val hideListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            if (!visible) visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) = Unit
        override fun onAnimationStart(animation: Animator?) = Unit
        override fun onAnimationRepeat(animation: Animator?) = Unit
    }
}
