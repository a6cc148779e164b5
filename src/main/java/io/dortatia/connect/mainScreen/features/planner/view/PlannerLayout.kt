/*
 * A two-field route planner bar (origin and destination) that switches between a collapsed look
 * (transparent background, large rounded fields with elevation, no back button) and an expanded
 * look (primary background, small fields, visible back button). It moves within its parent by
 * animating its own top margin. Clicks and field text changes go to the injected presenter, which
 * drives the view back through the PlannerView overrides. Each transition pairs a margin Animation
 * with an alpha fade-out/fade-in whose fade-in start swaps the style. Text subscriptions are held
 * in one CompositeDisposable and released in onDestroy.
 */
package io.dortatia.connect.mainScreen.features.planner.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat.getColor
import io.reactivex.disposables.CompositeDisposable
import io.dortatia.ac.de.dvg_duisburg.R
import app.core.di.performTranslationYAnimation
import app.core.di.setAccessibilityClickAction
import app.mainscreen.planner.di.DaggerPlannerComponent
import app.mainscreen.planner.di.PlannerModule
import app.mainscreen.planner.presenter.PlannerPresenterView
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_planner.view.*
import org.jetbrains.anko.dimen

class PlannerLayout(context: Context, attrs: AttributeSet) :
        LinearLayout(context, attrs),
        PlannerView {

    /**
     * Read as early as init, because configureRoot calls applyCollapsedStyle, which notifies the
     * presenter. Injection through injectDependencies must therefore have filled this before setUp
     * reaches configureRoot, or the lateinit access throws.
     */
    @Inject
    lateinit var plannerPresenter: PlannerPresenterView

    /**
     * Platform default durations: the medium one is the default for margin animations and
     * translation, and the short one times each half of a fade.
     */
    private val mediumAnimTime: Long = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    private val shortAnimTime: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    /**
     * Holds the two text-change subscriptions made in setUp; onDestroy disposes them all at once.
     */
    private val disposables = CompositeDisposable()

    init {
        setUp(context)
    }

    /**
     * The callback runs when the fade-in starts, right after the fade-out has reached alpha 0.
     * With initialAlpha 0 the style swap therefore happens while the view is invisible.
     * animateToCollapsed passes 1f, so the view jumps back to full opacity with the new style.
     */
    private fun fadeInAnimator(callback: () -> Unit, initialAlpha: Float): ObjectAnimator =
            ObjectAnimator.ofFloat(this, View.ALPHA, initialAlpha, 1f).apply {
                duration = shortAnimTime
                // the callback swaps the style once the view starts fading back in
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        callback()
                    }
                })
            }

    /**
     * Always starts from alpha 1, whatever the current alpha is.
     */
    private fun fadeOutAnimator(): ObjectAnimator =
            ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
                duration = shortAnimTime
            }

    /**
     * Free vertical space below this view inside its parent, e.g. parent 1000 px and view 200 px
     * gives 800. It is read on every animation frame, so size changes mid-animation are picked up.
     * The parent must be a View or the cast throws.
     */
    private fun heightDifferenceFromParent() =
            (parent as View).height - height

    /**
     * Applies to view Animations only; the alpha fades run separately as ObjectAnimators.
     */
    private fun startInterpolatedAnimation(animation: Animation, duration: Long = mediumAnimTime) {
        animation.duration = duration
        animation.interpolator = AccelerateDecelerateInterpolator()
        startAnimation(animation)
    }

    /**
     * The fade-out and fade-in run one after the other, so the full fade takes twice
     * shortAnimTime.
     */
    private fun fadeOutThenIn(callback: () -> Unit = {}, initialAlpha: Float = 0f) {
        AnimatorSet().apply {
            playSequentially(fadeOutAnimator(), fadeInAnimator(callback, initialAlpha))
        }.start()
    }

    /**
     * Snaps translationY back to 0 with no duration and turns off focus actions on both fields.
     * animateToExpanded turns them back on only on its last frame.
     */
    private fun resetPlannerFields() {
        performTranslationYAnimation(0F, 0L)
        originPlannerFieldLayout.setFocusActionsEnabled(false)
        destinationPlannerFieldLayout.setFocusActionsEnabled(false)
    }

    private fun configureRoot() {
        orientation = HORIZONTAL
        isClickable = true
        isFocusable = true
        applyCollapsedStyle()
    }

    /**
     * start and end are written to leftMargin and rightMargin. Assigning layoutParams again is
     * what makes the new margins take effect.
     */
    private fun setFieldMargins(view: View, start: Int, end: Int, top: Int, bottom: Int) {
        val layoutParams = view.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = start
        layoutParams.rightMargin = end
        layoutParams.topMargin = top
        layoutParams.bottomMargin = bottom
        view.layoutParams = layoutParams
    }

    /**
     * Collapsed margins are three columns on left, right and bottom with no top margin, and both
     * fields get a quarter-column elevation. The presenter is notified only after every change is
     * made.
     */
    private fun applyCollapsedStyle() {
        plannerBackButton.visibility = View.GONE
        setBackgroundColor(getColor(context, R.color.background_transparent))
        originPlannerFieldLayout
            .setBackgroundResource(R.drawable.background_rounded_semitransparent_white)
        destinationPlannerFieldLayout
            .setBackgroundResource(R.drawable.background_rounded_semitransparent_white)
        originPlannerFieldLayout.applyLargeStyle()
        destinationPlannerFieldLayout.applyLargeStyle()
        setFieldMargins(
            originPlannerFieldLayout,
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.zero_column),
            context.dimen(R.dimen.three_column)
        )
        setFieldMargins(
            destinationPlannerFieldLayout,
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.zero_column),
            context.dimen(R.dimen.three_column)
        )
        originPlannerFieldLayout.elevation = context.dimen(R.dimen.quarter_column)
            .toFloat()
        destinationPlannerFieldLayout.elevation = context
                .dimen(R.dimen.quarter_column).toFloat()
        plannerPresenter.onPlannerStateChanged()
    }

    /**
     * Expanded fields get no left margin and no elevation. The origin has three columns above and
     * three quarters below, and the destination three quarters above and two columns below, which
     * stacks the pair tightly.
     */
    private fun applyExpandedStyle() {
        plannerBackButton.visibility = View.VISIBLE
        setBackgroundColor(getColor(context, R.color.primary))
        originPlannerFieldLayout
            .setBackgroundResource(R.drawable.background_planner_field_top)
        destinationPlannerFieldLayout
            .setBackgroundResource(R.drawable.background_planner_field_top)
        originPlannerFieldLayout.applySmallStyle()
        destinationPlannerFieldLayout.applySmallStyle()
        setFieldMargins(
            originPlannerFieldLayout,
            context.dimen(R.dimen.zero_column),
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.three_quarter_column)
        )
        setFieldMargins(
            destinationPlannerFieldLayout,
            context.dimen(R.dimen.zero_column),
            context.dimen(R.dimen.three_column),
            context.dimen(R.dimen.three_quarter_column),
            context.dimen(R.dimen.two_column)
        )
        originPlannerFieldLayout.elevation = context.dimen(R.dimen.zero_column).toFloat()
        destinationPlannerFieldLayout.elevation = context
                .dimen(R.dimen.zero_column).toFloat()
        plannerPresenter.onPlannerStateChanged()
    }

    private fun setContentDescriptions() {
        plannerBackButton.setAccessibilityClickAction(R.string.go_back_action)
        originPlannerFieldLayout.contentDescription =
                resources.getString(R.string.origin_content_description)
        destinationPlannerFieldLayout.contentDescription =
                resources.getString(R.string.destination_content_description)
    }

    /**
     * Besides wiring clicks, this sets the default hints and field icons, so each field is fully
     * initialised before it can be clicked.
     */
    @Suppress("MagicNumber")
    private fun setupClickListeners() {
        showDefaultHints()
        originPlannerFieldLayout.setIcon(R.drawable.icon_planner_origin)
        destinationPlannerFieldLayout.setIcon(R.drawable.icon_planner_destination)
        originPlannerFieldLayout.setOnClickListener { plannerPresenter.onOriginSelected() }
        destinationPlannerFieldLayout.setOnClickListener { plannerPresenter.onDestinationSelected() }
        plannerBackButton.setOnClickListener { _ -> plannerPresenter.onBackPressed() }
    }
    /**
     * Every text change in the destination field is reported without its content; the presenter
     * reads whatever it needs.
     */
    private fun observeDestinationText() {
        disposables.add(destinationPlannerFieldLayout.getTextChangedObservable().subscribe {
            plannerPresenter.onDestinationTextChanged()
        })
    }

    private fun observeOriginText() {
        disposables.add(originPlannerFieldLayout.getTextChangedObservable().subscribe {
            plannerPresenter.onOriginTextChanged()
        })
    }

    /**
     * Moves the whole bar down inside its parent. The layout params must be MarginLayoutParams or
     * the cast throws.
     */
    private fun setTopMargin(top: Int) {
        val layoutParams = layoutParams as MarginLayoutParams
        layoutParams.topMargin = top
        setLayoutParams(layoutParams)
    }

    /**
     * inflate must run first because every field reference comes from the inflated layout.
     * presenter.start runs last, so listeners and subscriptions already exist when the presenter
     * first calls back.
     */
    private fun setUp(context: Context) {
        inflate(context)
        configureRoot()
        setupClickListeners()
        setContentDescriptions()
        observeOriginText()
        observeDestinationText()
        plannerPresenter.start()
    }

    override fun disableOriginInput() {
        originPlannerFieldLayout.disableInput()
    }

    /**
     * Undoes the FOCUS_BLOCK_DESCENDANTS set by clearFieldFocus so the origin field can take
     * focus. The destination cursor is parked at its start.
     */
    override fun focusOrigin() {
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        originPlannerFieldLayout.focusInput()
        originPlannerFieldLayout.focusAtEnd()
        destinationPlannerFieldLayout.moveCursorToStart()
    }

    override fun showFindingDestinationAddress() {
        destinationPlannerFieldLayout.setHint(R.string.finding_address)
        destinationPlannerFieldLayout.clearText()
    }

    override fun resetOriginSelection() {
        originPlannerFieldLayout.resetSelection()
    }

    override fun showOriginField() {
        originPlannerFieldLayout.visibility = View.VISIBLE
    }

    /**
     * Over 150 ms the top margin goes from the full gap to the gap minus the peek height. For
     * example, with gap 800 and peek 100 it is 750 halfway and 700 at the end, leaving room for
     * the peeking card.
     */
    override fun showOperationalHoursPeek() {
        startInterpolatedAnimation(
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    var btnHeight = context.dimen(R.dimen.operational_hours_card_peek_height) * interpolatedTime
                    setTopMargin((heightDifferenceFromParent() - btnHeight).toInt())
                }

                override fun willChangeBounds(): Boolean = true
            },
            150L
        )
    }

    override fun hideOperationalHoursPeek() {
        startInterpolatedAnimation(
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // This reverses showOperationalHoursPeek: the margin returns from the gap minus
                    // the peek height to the full gap.
                    val btnHeight = context.dimen(R.dimen.operational_hours_card_peek_height) * (1 - interpolatedTime)
                    // Example with gap 800 and peek 100: 700 at the first frame, 750 halfway and
                    // 800 at the end.
                    setTopMargin((heightDifferenceFromParent() - btnHeight).toInt())
                }

                override fun willChangeBounds(): Boolean = true
            },
            150L
        )
    }

    override fun disableDestinationInput() {
        destinationPlannerFieldLayout.disableInput()
    }

    /**
     * The margin animation always starts from 0, so it assumes the bar is at the top as in the
     * expanded state. Example with gap 800 and offset 120: 340 halfway and 680 at the end, leaving
     * offset pixels below the bar. Focus actions are turned off before moving.
     */
    fun animateToCollapsed(offset: Int) {
        hideKeyboardExecutingDelayedCode {
            resetPlannerFields()
            startInterpolatedAnimation(
                object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        setTopMargin(((heightDifferenceFromParent() - offset) * interpolatedTime).toInt())
                    }

                    override fun willChangeBounds(): Boolean = true
                }
            )
            fadeOutThenIn({
                applyCollapsedStyle()
            }, 1f)
        }
    }

    /**
     * Mirrors animateToCollapsed, from gap minus offset down to 0. The fade uses the default
     * initialAlpha 0, so the expanded style is applied while the view is fully transparent.
     */
    fun animateToExpanded(offset: Int) {
        startInterpolatedAnimation(
            object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    setTopMargin(((heightDifferenceFromParent() - offset) * (1 - interpolatedTime)).toInt())
                    // Runs only on the frame whose interpolated time is exactly 1, so fields
                    // accept focus actions and the presenter hears onPlannerShown only once the
                    // bar has settled at the top.
                    if (interpolatedTime == 1.0f) {
                        originPlannerFieldLayout.setFocusActionsEnabled(true)
                        destinationPlannerFieldLayout.setFocusActionsEnabled(true)
                        plannerPresenter.onPlannerShown()
                    }
                }

                override fun willChangeBounds(): Boolean = true
            },
            mediumAnimTime
        )
        fadeOutThenIn({
                applyExpandedStyle()
            })
    }

    override fun hideOriginProgress() {
        originPlannerFieldLayout.hideProgress()
    }

    override fun setDestinationText(text: String) {
        destinationPlannerFieldLayout.setText(text)
    }

    /**
     * Blocking descendants keeps both fields from regaining focus until focusOrigin or
     * focusDestination allows it again. Cursors go to the start so long text shows its beginning.
     */
    override fun clearFieldFocus() {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        originPlannerFieldLayout.clearFocus()
        destinationPlannerFieldLayout.clearFocus()
        originPlannerFieldLayout.moveCursorToStart()
        destinationPlannerFieldLayout.moveCursorToStart()
    }

    override fun disableTextWatching() {
        originPlannerFieldLayout.disableTextWatching()
        destinationPlannerFieldLayout.disableTextWatching()
    }

    override fun showOriginProgress() {
        originPlannerFieldLayout.showProgress()
    }

    override fun enableDestinationInput() {
        destinationPlannerFieldLayout.enableInput()
    }

    /**
     * A non-animated version of animateToCollapsed. The height > 0 check skips the margin when the
     * view has not been measured yet, which leaves the margin unchanged rather than using a wrong
     * gap.
     */
    @Suppress("MagicNumber")
    fun prepareCollapsed(offset: Int) {
        resetPlannerFields()
        applyCollapsedStyle()
        hideKeyboardExecutingDelayedCode {
            if (height > 0) {
                setTopMargin(heightDifferenceFromParent() - offset)
            }
        }
    }

    override fun enableOriginInput() {
        originPlannerFieldLayout.enableInput()
    }

    /**
     * Snaps straight to the expanded state with no fade or margin animation.
     */
    fun resetToExpanded() {
        applyExpandedStyle()
        setTopMargin(0)
    }

    override fun enableTextWatching() {
        originPlannerFieldLayout.enableTextWatching()
        destinationPlannerFieldLayout.enableTextWatching()
    }

    override fun setBackButton(iconRes: Int, contentDescriptionRes: Int) {
        plannerBackButton.setImageResource(iconRes)
        plannerBackButton.contentDescription = resources.getString(contentDescriptionRes)
    }

    override fun hideDestinationField() {
        destinationPlannerFieldLayout.visibility = View.GONE
    }

    override fun showDestinationProgress() {
        destinationPlannerFieldLayout.showProgress()
    }

    override fun showDestinationField() {
        destinationPlannerFieldLayout.visibility = View.VISIBLE
    }

    override fun showDefaultHints() {
        originPlannerFieldLayout.setHint(R.string.planner_origin)
        destinationPlannerFieldLayout.setHint(R.string.planner_destination)
    }

    override fun setOriginText(text: String) {
        originPlannerFieldLayout.setText(text)
    }

    override fun focusDestination() {
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        destinationPlannerFieldLayout.focusInput()
        destinationPlannerFieldLayout.focusAtEnd()
        originPlannerFieldLayout.moveCursorToStart()
    }

    override fun resetDestinationSelection() {
        destinationPlannerFieldLayout.resetSelection()
    }

    /**
     * Slides back to translationY 0, the same position resetPlannerFields sets instantly.
     */
    fun showWithAnimation() {
        performTranslationYAnimation(0F, mediumAnimTime)
    }

    /**
     * Disposing stops further presenter callbacks from text changes; the subscriptions are not
     * recreated afterwards.
     */
    override fun onDestroy() {
        disposables.dispose()
    }

    /**
     * Moves up by the view's own height so it slides fully above its top edge. If height is still
     * 0, nothing visibly moves.
     */
    fun hideWithAnimation() {
        performTranslationYAnimation(-height.toFloat(), mediumAnimTime)
    }

    /**
     * Builds the planner component from the main screen component with a module around this
     * layout; bindLayout is what fills plannerPresenter.
     */
    override fun View.injectDependencies() {
        DaggerPlannerComponent.builder()
            .appComponent(getMainScreenComponent())
            .plannerModule(PlannerModule(this@PlannerLayout))
            .build()
            .bindLayout(this@PlannerLayout)
    }

    override fun hideOriginField() {
        originPlannerFieldLayout.visibility = View.GONE
    }

    override fun hideDestinationProgress() {
        destinationPlannerFieldLayout.hideProgress()
    }

    override fun showFindingOriginAddress() {
        originPlannerFieldLayout.setHint(R.string.finding_address)
        originPlannerFieldLayout.clearText()
    }

    /**
     * The layout that inflate loads, which provides plannerBackButton and both field layouts.
     */
    override fun View.getLayoutResourceId(): Int = R.layout.feature_planner

}
