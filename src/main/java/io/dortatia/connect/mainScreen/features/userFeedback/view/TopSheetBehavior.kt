/*
 * The behavior remembers the last child it laid out and positions that child through translationY
 * according to state. Layout records the sheet; setting state after that repositions it and
 * notifies the callback. A state set before the first layout is only stored.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A sheet anchored at the top of a CoordinatorLayout. State 3 shows it, state 4 slides it up out
 * of sight; every change is reported to the callback.
 */
class TopSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract class Callback {
        abstract fun onStateChanged(topSheet: View, newState: Int)

        abstract fun onSlide(topSheet: View, slideOffset: Float, isOpening: Boolean?)
    }

    private var callback: Callback? = null

    private var sheet: V? = null

    var state: Int = STATE_COLLAPSED
        set(value) {
            // The slide offset is 1 when expanded and 0 otherwise, and onSlide fires before
            // onStateChanged, even when the same state is set again.
            val opening = value == STATE_EXPANDED
            field = value
            sheet?.let {
                place(it)
                callback?.onSlide(it, if (opening) 1f else 0f, opening)
                callback?.onStateChanged(it, value)
            }
        }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // The parent lays the child out normally first, so child.height is known before place
        // reads it.
        parent.onLayoutChild(child, layoutDirection)
        sheet = child
        place(child)
        return true
    }

    private fun place(child: V) {
        // Collapsed moves the sheet up by its own height; for example, a 300 px sheet goes to
        // -300, ending just above its laid-out top.
        child.translationY = if (state == STATE_EXPANDED) 0f else -child.height.toFloat()
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4

        /**
         * This fails with an exception if the view's params are not CoordinatorLayout params or
         * carry no TopSheetBehavior.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): TopSheetBehavior<V> =
            (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as TopSheetBehavior<V>
    }
}
