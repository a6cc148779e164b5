/*
 * Custom ConstraintLayout that shows the active ride card and reports taps to an injected
 * presenter. Construction inflates the layout, puts the card in its hidden pose (transparent, half
 * scale), wires the click and starts the presenter. Because of that order, the presenter must
 * already be injected. The presenter then drives the card through the view interface. showCard
 * fades and scales the card in, and hideCard slides it up and restores the hidden pose. The
 * setters fill the header and stop texts.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AnticipateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.activeRideCard.ActiveRideCardModule
import app.di.activeRideCard.ActiveRideCardComponent2
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenterContract
import app.client.core.extensions.animateFadeIn
import app.core.di.objectToVisibility
import app.core.di.getViewHeightIncludingVerticalMargins
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_active_ride_card.view.*

class ActiveRideCardLayout(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), ActiveRideCardView {

    // Set by injectDependencies. As a lateinit field, it throws if read before that.
    @Inject
    lateinit var activeRideCardPresenter: ActiveRideCardPresenterContract

    init {
        setUp(context)
    }

    private fun bindClickListener() {
        // The whole card is one click target. A tap reaches the presenter as onCloseClicked, and
        // the accessibility action added below labels this same click.
        this.setOnClickListener {
            activeRideCardPresenter.onCloseClicked()
        }
    }

    private fun setUp(context: Context) {
        inflate(context)
        // Starting transparent makes the first showCard pass its alpha check and fade in.
        resetCardPose()
        bindClickListener()
        activeRideCardPresenter.start()
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_active_ride_card

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)

        val a11yAction = AccessibilityNodeInfo.AccessibilityAction(
            AccessibilityNodeInfo.ACTION_CLICK,
            context.getString(R.string.see_details_action)
        )
        // Gives accessibility services a spoken label for the card's click.
        info.addAction(a11yAction)
    }

    // Builds the component from the main screen component and a module wrapping this view, then
    // fills the presenter field.
    override fun View.injectDependencies() {
        ActiveRideCardComponent2.builder()
            .mainScreenComponent(getMainScreenComponent())
            .activeRideCardModule(ActiveRideCardModule(this@ActiveRideCardLayout))
            .build()
            .inject(this@ActiveRideCardLayout)
    }

    override fun showCard() {
        // A cancelled hide skips its end action, so the pose is not reset. Alpha can then still be
        // 1, and the card reappears without a fade.
        animate().cancel()
        // The router hides the card (GONE) on every other section; showing it starts from there.
        show()
        // Undoes the upward slide left by hideCard.
        translationY = 0F
        // Fades only from the hidden pose: alpha 0 and scale 0.5 animate to 1 over 200 ms.
        if (alpha == 0F) {
            animate()?.setDuration(200)?.alpha(1F)?.scaleX(1F)?.scaleY(1F)
        }
    }

    override fun hideCard() {
        // Slides up by getViewHeightIncludingVerticalMargins over 300 ms with an anticipating
        // pull-back. The end action restores the hidden pose so the next showCard fades in.
        animate().setDuration(300).setInterpolator(AnticipateInterpolator())
            .translationY(-getViewHeightIncludingVerticalMargins().toFloat())
            .withEndAction {
                resetCardPose()
            }
    }

    override fun setHeader(header: ActiveRideCardModel.Header?, animate: Boolean) {
        // When animated, the header is applied in the start action of the animator taken inside
        // animateFadeIn, so the text changes as that animation begins.
        if (animate) {
            animateFadeIn {
                val animator = animate()
                animator?.withStartAction { setHeader(header) }
            }
        } else {
            setHeader(header)
        }
    }

    private fun resetCardPose() {
        alpha = 0f
        scaleX = 0.5f
        scaleY = 0.5f
    }

    private fun setHeader(header: ActiveRideCardModel.Header?) {
        // A null header clears the title and description.
        activeRideCardHeaderText.text = header?.title
        activeRideCardHeaderText.contentDescription = header?.contentDescription
        // A null icon leaves the old image in place. The next line sets visibility from the icon
        // by objectToVisibility.
        header?.icon?.let { activeRideCardHeaderIcon.setImageResource(it) }
        activeRideCardHeaderIcon.visibility = header?.icon.objectToVisibility()
    }

    override fun setDropoffText(dropoffText: String?) {
        activeRideDropoffText.text = dropoffText
        // setting importantForAccessibility removes accessibility focus from the dropoff text
        activeRideDropoffText.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun setPickupText(pickupText: String?) {
        activeRidePickupText.text = pickupText
        // setting importantForAccessibility removes accessibility focus from the pickup text
        activeRidePickupText.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
