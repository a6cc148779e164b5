package io.dortatia.connect.utils.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.widget.NestedScrollView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import kotlin.math.abs

/**
 * Snapping scroll view, with a few custom features:
 *
 * - peek height - initial visible part that the user can scroll up from
 * - anchor position - if user touches the sheet but didn't move any fingers, it animates up to the anchor position
 * - dragging above anchor position snaps to the expanded position
 * - invisible "Bubbles" position in content - scrolling past it emits a trigger
 */
class SnappingNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    private var collapsedOffset = 0
    private var anchorOffset = 0
    private var expandedOffset = 0
    private var bubbleScrollTrigger = 0
    private var touchSlop = 0

    var touchEnabled = false
    private var dragging = false
    private var startedScrollingAboveAnchor = false
    private var bubblesTriggered = false
    private var snapLocked = false
    private var lastScrollY = 0
    private var downX = 0f
    private var downY = 0f
    private var tapCandidate = true

    private val snappingStateSubject = PublishSubject.create<RouteSheetState>()
    private val scrollSubject = PublishSubject.create<Int>()

    private val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    private fun isAccessibilityEnabled() = accessibilityManager.isEnabled

    /**
     * Locked only when touch is disabled and no snap lock is held, so the snap animations can
     * still scroll while touch is off.
     */
    private fun isScrollLocked() = !touchEnabled and !snapLocked

    private fun animateScrollTo(position: Int, animatorListener: Animator.AnimatorListener? = null) {
        ViewPropertyObjectAnimator.animate(this).apply {
            setDuration(150)
            setInterpolator(AccelerateDecelerateInterpolator())
            scrollY(position)
            animatorListener?.let { addListener(it) }
        }.start()
    }

    /**
     * Clean up scroll state after scrolling animation has finished.
     */
    private val scrollAnimationListener = object : Animator.AnimatorListener {
        // Resets the per-gesture flags so the next drag past the anchor or bubbles offset emits
        // again.
        override fun onAnimationRepeat(animation: Animator?) = Unit
        override fun onAnimationEnd(animation: Animator?) {
            startedScrollingAboveAnchor = false
            bubblesTriggered = false
            lastScrollY = 0
            // Without accessibility the snap lock stays set until the next ACTION_DOWN clears it.
            if (isAccessibilityEnabled()) {
                // release the snap lock when accessibility is enabled
                snapLocked = false
            }
        }
        override fun onAnimationCancel(animation: Animator?) = Unit
        override fun onAnimationStart(animation: Animator?) = Unit
    }

    private fun snapToAnchor() = animateScrollTo(anchorOffset, scrollAnimationListener).also { snappingStateSubject
            .onNext(RouteSheetState.ANCHORED) }

    private fun snapToCollapsed() = animateScrollTo(collapsedOffset, scrollAnimationListener).also { snappingStateSubject
            .onNext(RouteSheetState.COLLAPSED) }

    /**
     * No listener is passed here, so the flags and snap lock are not reset when this animation
     * ends.
     */
    private fun snapToExpanded() = animateScrollTo(expandedOffset).also { snappingStateSubject.onNext(RouteSheetState.EXPANDED) }

    /**
     * This prevents the bottom sheet from snapping on observed scrolling until the next touch.
     */
    fun lockAndSnapToAnchor() {
        snapLocked = true
        snapToAnchor()
    }

    /**
     * This prevents the bottom sheet from snapping on observed scrolling until the next touch.
     */
    fun lockAndSnapToCollapsed() {
        snapLocked = true
        snapToCollapsed()
    }

    /**
     * Snap offsets.
     *
     * Animations will be triggered on these offsets.
     *
     * @param collapsed Peek-up height.
     * @param anchor Position to which the bottom sheet animates up from dragging below it.
     * @param expanded Position to which the bottom sheet animates up from dragging above the anchor.
     */
    fun setSnapOffsets(collapsed: Int, anchor: Int, expanded: Int) {
        collapsedOffset = collapsed
        anchorOffset = anchor
        expandedOffset = expanded
        // Until this is called the slop is 0, so any movement at all counts as beyond it.
        touchSlop = context.dimen(R.dimen.one_column)
    }

    /**
     * The Scroll offset at which the bubbles should trigger when scrolling down beyond this position.
     */
    fun setBubbleScrollTrigger(value: Int) {
        bubbleScrollTrigger = value
    }

    /**
     * Public: observe scroll offsets.
     */
    fun getScrollObservable(): Observable<Int> = scrollSubject.hide()

    /**
     * Public: observe snapping state.
     */
    fun getSnappingStateObservable(): Observable<RouteSheetState> = snappingStateSubject.hide()

    override fun onInterceptTouchEvent(ev: MotionEvent) = when {
        isScrollLocked() -> false // never allow a drag to start if scrolling is locked
        else -> when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true // mark as dragging on ACTION_DOWN
                snapLocked = false // unlock any potential previous lock on new action
                tapCandidate = true // assume a new gesture on ACTION_DOWN can be a tap
                downX = ev.x
                downY = ev.y
                super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Either axis past the slop takes the gesture from child views; onTouchEvent only
                // checks the vertical axis when clearing tapCandidate.
                if (abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop) {
                    // moved beyond the touch slop, intercept the gesture
                    true
                } else {
                    super.onInterceptTouchEvent(ev) // otherwise, default behavior
                }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false // on ACTION_UP mark as not dragging
                super.onInterceptTouchEvent(ev)
            }
            else -> true // intercept any other action
        }
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // publish the scroll position
        scrollSubject.onNext(scrollY)

        // keep track of last scroll position
        lastScrollY = oldScrollY

        // while the snap lock is set, ignore observed scrolling
        if (!snapLocked) {

            // without a drag, a scroll back past the expanded offset stops at it
            if (!dragging && scrollY <= expandedOffset && oldScrollY >= expandedOffset) {
                scrollTo(scrollX, expandedOffset)
            }

            // publish snapping relevant offsets above anchor or bubbles-threshold
            val needsNotification = isAccessibilityEnabled() || dragging

            if (needsNotification) {

                // Each event fires once per gesture, until the animation listener resets the flag.
                if (!startedScrollingAboveAnchor && scrollY > anchorOffset) {
                    // received initial scroll above anchor
                    startedScrollingAboveAnchor = true
                    snappingStateSubject.onNext(RouteSheetState.STARTED_SCROLLING_ABOVE_ANCHOR_SNAP)

                }
                if (!bubblesTriggered && scrollY > bubbleScrollTrigger) {
                    // received initial scroll above the Bubbles trigger point
                    bubblesTriggered = true
                    snappingStateSubject.onNext(RouteSheetState.BUBBLES_SCROLL_TRIGGER)
                }
            }
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = when {
        isScrollLocked() -> false // never allow consuming touch events when scrolling is locked
        else -> when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                super.onTouchEvent(ev) // let the user move the scroll from down events
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.y - downY) > touchSlop) {
                    // we have a touch slop move, we are not a tap candidate anymore
                    tapCandidate = false
                }
                super.onTouchEvent(ev) // let the user move the scroll from move events
            }
            // The snap branches return true, so the release is consumed and no default fling
            // starts.
            MotionEvent.ACTION_UP -> {
                dragging = false // on ACTION_UP mark as not dragging
                // snap depending on where the drag stopped
                when {
                    // drag stopped below anchor, so snap to either anchor or collapsed position
                    scrollY < anchorOffset -> when {
                        // drag was towards the collapsed position, scroll to it
                        scrollY < lastScrollY -> snapToCollapsed()
                        // no scroll movement: a tap snaps to the anchor, otherwise collapse
                        scrollY == lastScrollY -> if (tapCandidate) snapToAnchor() else snapToCollapsed()
                        // otherwise, scroll to anchor
                        else -> snapToAnchor()
                    }.let { true }
                    // drag stopped above anchor, so make sure it finishes on either anchor or expanded
                    anchorOffset + 1 <= scrollY && expandedOffset >= scrollY -> when {
                        // drag was towards the anchor position, scroll to it
                        scrollY < lastScrollY -> snapToAnchor()
                        // otherwise, scroll to the expanded position
                        else -> snapToExpanded()
                    }.let { true }
                    // beyond the expanded offset, let the default scrolling take over
                    else -> super.onTouchEvent(ev)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                super.onTouchEvent(ev)
            }
            else -> super.onTouchEvent(ev)
        }
    }

    /**
     * This also blocks programmatic scrolls, including the snap animation and the expanded clamp,
     * while scrolling is locked.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (!isScrollLocked()) { // no scrolling while scrolling is locked
            super.scrollTo(x, y)
        }
    }
}
