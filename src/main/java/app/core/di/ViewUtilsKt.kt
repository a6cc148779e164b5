/*
 * Provides view helpers: height arithmetic, rotation, bounce and slide animations, visibility
 * mapping, accessibility click actions, text swaps, icon spans and RecyclerView holder lookups.
 * The slide helpers move a view by getViewHeightIncludingVerticalMargins through
 * performTranslationYAnimation. animateBouncing chains one scale step after another. The
 * nullable-to-visibility helpers all end in booleanToVisibility.
 */
package app.core.di

import android.animation.Animator
import android.animation.LayoutTransition
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.dortatia.ac.de.dvg_duisburg.R

import org.jetbrains.anko.dimen

// region View
fun View.getViewHeightIncludingVerticalMargins(): Int {
    // The cast throws if the layout params are not MarginLayoutParams. Before the first layout
    // pass the height is 0.
    val layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
    return this.height + layoutParams.topMargin + layoutParams.bottomMargin
}

/**
 * Calculates height for the device display minus the dimensions of [resIds]
 */
fun Context.calculateHeightRelativeToScreenHeightDecreasedBy(@DimenRes vararg resIds: Int): Int {
    val metrics = DisplayMetrics()

    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // getRealMetrics reports the full display height, while getMetrics below reports the height
    // available to the app.
    windowManager.defaultDisplay.getRealMetrics(metrics)
    val deviceHeight = metrics.heightPixels

    // now get the screen height and compare it with the original's height
    windowManager.defaultDisplay.getMetrics(metrics)
    val screenHeight = metrics.heightPixels

    // The platform status bar height is looked up by name in the android package and converted to
    // pixels by dimen.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val horizontalNavBar =
            dimen(resourceId)

    // subtract the part of the height difference that the status bar does not explain
    var height = screenHeight - Math.abs(deviceHeight - screenHeight - horizontalNavBar)

    // Each listed dimension is then subtracted. For example, a real height of 2400, an app height
    // of 2200 and a status bar of 80 give 2200 - |2400 - 2200 - 80| = 2080 before these
    // subtractions.
    resIds.forEach {
        height = height - dimen(it)
    }
    return height

}


fun View.performRotationAnimation(degree: Float, duration: Long) {
    animate()
            .setDuration(duration)
            .rotationBy(degree)
            .start()
}

/**
 * Bounce the view's size with the [scales].
 *
 * Can be used for a bouncy tap animation
 */
fun View.animateBouncing(scales: List<Float> = bounceScales,
                         duration: Long = 100L,
                         completion: () -> Unit = {}): ViewPropertyAnimator? {

    // simple bounce
    return scales.firstOrNull()?.let { scale ->
        animate()
                .setDuration(duration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .scaleX(scale).scaleY(scale)
                .withEndAction {
                    // Each step's end action starts the next step with the remaining scales. The
                    // defaults give four 100 ms steps: 1.1, 0.97, 1.01, then 1.
                    animateBouncing(scales.drop(1), duration, completion)
                }
    } ?: run {
        // An empty list ends the chain. completion runs once and null is returned, so passing an
        // empty list calls completion at once.
        completion()
        null
    }
}

fun View.animateBouncingReverse(duration: Long = 100L,
                                completion: () -> Unit = {}): ViewPropertyAnimator? {
    // The reversed list ends at scale 0.5, so the view is left at half size.
    return animateBouncing(bounceScalesReversed, duration, completion)
}

/**
 * Animates the translationY of the view
 */
fun View.performTranslationYAnimation(translation: Float, duration: Long,
                                      listener: Animator.AnimatorListener? = null,
                                      interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    animate().setDuration(duration).setInterpolator(interpolator).translationY(translation).apply {
        listener?.let { setListener(it) }
    }.start()
}

fun View.animateSlidingUp(duration: Long) {

    // eat up user's taps for the time animation is being performed until next onTouch events are
    // resumed
    isClickable = true

    // The view is first pushed down by its height plus margins, then shown and animated back to 0,
    // so it appears to slide up into place.
    translationY = getViewHeightIncludingVerticalMargins().toFloat()
    this.visibility = View.VISIBLE

    performTranslationYAnimation(0f, duration)
}

fun View.animateSlidingDown(duration: Long, animatorListener: Animator.AnimatorListener) {

    isClickable = false

    // The view stays VISIBLE after sliding down, so any hiding must happen in the caller's
    // listener.
    performTranslationYAnimation(getViewHeightIncludingVerticalMargins().toFloat(), duration,
            animatorListener)
}

fun TextView.setTextOrHide(text: String?) {
    // Null, empty or whitespace-only text hides the view and leaves its previous text in place.
    if (text.isNullOrBlank()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Visible if not null
 */
fun Any?.objectToVisibility(): Int {
    return if (this != null) View.VISIBLE else View.GONE
}

fun Boolean?.booleanToVisibility(): Int {
    return if (this == true) View.VISIBLE else View.GONE
}

/**
 * Visible if not empty or null
 */
fun String?.stringToVisibility(): Int {
    // Null and empty strings give GONE, but a whitespace-only string gives VISIBLE.
    return this?.isNotEmpty().booleanToVisibility()
}

fun Array<Any?>.convertToViewVisibility(): Int {
    // An empty array, or one that holds only nulls, gives GONE.
    return this.any { it != null }.booleanToVisibility()
}

/**
 * These scales are applied in order by animateBouncing, and the final 1f returns the view to its
 * normal size.
 */
private val bounceScales  = listOf(1.1f, 0.97f, 1.01f, 1f)
private val bounceScalesReversed = listOf(1.01f, 0.97f, 1.1f, 0.5f)

fun View.slideOutToLeft() {
    // Visibility changes right after the animation starts, not when it ends.
    animateView(R.anim.anim_slide_out_left)
    visibility = View.GONE
}

fun View.slideOutToRight() {
    animateView(R.anim.anim_slide_out_right)
    visibility = View.GONE
}

fun View.slideInFromRight() {
    animateView(R.anim.anim_slide_in_left)
    visibility = View.VISIBLE
}

fun View.slideInFromLeft() {
    animateView(R.anim.anim_slide_in_right)
    visibility = View.VISIBLE
}

fun View.animateView(animId: Int) {
    startAnimation(AnimationUtils.loadAnimation(context, animId))
}

fun View.removeAccessibilityClickAction() {
    // This replaces any existing accessibility delegate, and the click action is removed each time
    // node info is built.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        }
    }
}

fun View.setAccessibilityClickAction(@StringRes textStringRes: Int) {
    // This also replaces the delegate, so this helper and removeAccessibilityClickAction overwrite
    // each other.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                            resources.getString(textStringRes)
                    )
            )
        }
    }
}

fun TextView.changeTextWithTransition(newText: SpannableStringBuilder) {
    // The parent must be a ViewGroup with a layoutTransition, or a RuntimeException is thrown.
    // CHANGING is enabled so the size change from the new text is animated.
    this.parent
            .let { it as ViewGroup }
            ?.let { parent ->
                if (parent.layoutTransition != null) {
                    parent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                } else {
                    throw RuntimeException("Parent ViewGroup of the text must have " +
                            "'android:animateLayoutChanges' enabled")
                }
            }
            ?: throw RuntimeException("TextView must belong to the ViewGroup.")

    // Empty text hides the view and keeps the old text.
    if (newText.isEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = newText
    }
}

fun formatCount(count: Int): String {
    // Zero and negative counts both show as "<1".
    return if (count < 1) {
        "<1"
    } else {
        count.toString()
    }
}

// endregion

//region RecyclerView
fun <T : RecyclerView.ViewHolder> RecyclerView.getViewHolderForPosition(position: Int): T? {
    // Returns null when no holder is bound at that position, for example when the item is off
    // screen.
    return findViewHolderForAdapterPosition(position) as? T
}

fun <T : RecyclerView.ViewHolder> RecyclerView.getNotNullViewHolders(): List<T>? {
    // Returns null when there is no adapter. Positions without an attached holder are dropped, so
    // only on-screen holders remain.
    val adapter = this.adapter ?: return null

    // Gets whatever view holders are on screen
    return (0..adapter.itemCount).map { findViewHolderForAdapterPosition(it) }
            .filterNotNull()
            .let { it as List<T> }
}

fun String.addIconEnd(imageSpan: ImageSpan, paddingEnd: Int): SpannableString {
    // Spaces are appended and the icon replaces the last character: "Go" with paddingEnd 2 becomes
    // "Go  " with the span on index 3. The padded text must not be empty.
    val truncatedString = padEnd(length + paddingEnd)
    return SpannableString(truncatedString).apply {
        setSpan(imageSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun String.addIconStart(imageSpan: ImageSpan, paddingStart: Int): SpannableString {
    // Spaces are prepended and the icon covers index 0, so with a paddingStart of 0 it covers the
    // first letter.
    val truncatedString = padStart(length + paddingStart)
    return SpannableString(truncatedString).apply {
        setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun Context.setUpLinkTextFor(@StringRes linkTextResId: Int,
                             @StringRes mainTextResId: Int,
                             @ColorRes colorRes: Int): SpannableStringBuilder {
    // The main string must contain a placeholder for the link text, which is then colored and
    // underlined.
    return getString(mainTextResId).changePlaceholdersTextColorUnderline(ContextCompat.getColor(this, colorRes),
            getString(linkTextResId))
}
// endregion
