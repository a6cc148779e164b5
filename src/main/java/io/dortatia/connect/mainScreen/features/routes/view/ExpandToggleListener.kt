/*
 * Switches a view between zero height and a fixed expanded height. It sets the starting state
 * without animation, and each onClick animates over 300 ms while rotating an icon. The expanded
 * flag is the only state: each click reads it before flipping it, and every change updates the
 * accessibility click label on the clickable area to the hide or show stops text.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import app.core.di.performRotationAnimation
import app.core.di.setAccessibilityClickAction
import io.dortatia.ac.de.dvg_duisburg.R

class ExpandToggleListener(
    private val clickableAreaLayout: View,
    private val viewToExpand: View,
    private val expandedHeight: Int,
    private val expandIcon: ImageView,
    startVisible: Boolean
) : View.OnClickListener {
    private var expanded = false

    init {
        if (startVisible) expand(viewToExpand) else collapse(viewToExpand)
    }

    /**
     * Assigning layoutParams back is what makes the view lay out again with the new height.
     */
    private fun collapse(view: View) {
        expanded = false
        val layoutParams = view.layoutParams
        layoutParams.height = 0
        view.layoutParams = layoutParams
        updateLabel()
    }

    private fun expand(view: View) {
        expanded = true
        val layoutParams = view.layoutParams
        layoutParams.height = expandedHeight
        view.layoutParams = layoutParams
        updateLabel()
    }

    private fun updateLabel() {
        if (expanded) {
            clickableAreaLayout.setAccessibilityClickAction(R.string.hide_intermediate_stops)
        } else {
            clickableAreaLayout.setAccessibilityClickAction(R.string.show_intermediate_stops)
        }
    }

    /**
     * Runs from expandedHeight down to 0 while expanded is still true, or from 0 up to
     * expandedHeight otherwise. For example, with expandedHeight 400 a collapsed view grows 0 to
     * 400. It relies on onClick calling it before the flag flips.
     */
    private fun animateHeight() {
        ValueAnimator
            .ofInt(if (expanded) expandedHeight else 0, if (expanded) 0 else expandedHeight)
            .apply {
                addUpdateListener { valueAnimator ->
                    val height = valueAnimator.animatedValue as Int
                    val layoutParams = viewToExpand.layoutParams
                    layoutParams.height = height
                    viewToExpand.layoutParams = layoutParams
                }
                duration = 300
            }
            .start()
    }

    override fun onClick(view: View) {
        when {
            // The icon turns 180 degrees when collapsing and -180 when expanding, also judged on
            // the flag before it flips.
            expanded -> expandIcon.performRotationAnimation(180f, 300)
            !expanded -> expandIcon.performRotationAnimation(-180f, 300)
        }
        animateHeight()
        expanded = !expanded
        updateLabel()
    }
}
