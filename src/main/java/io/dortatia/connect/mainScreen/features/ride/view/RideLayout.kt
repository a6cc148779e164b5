/*
 * Defines a ride screen view that extends RelativeLayout and passes user input to a
 * RidePresenterContract, which in turn pushes display data back through the RideView overrides. At
 * construction, setUp inflates the layout, wires listeners and scroll observers, and only then
 * calls ridePresenter.start(), so views and subscriptions exist before the presenter sends data.
 * showRide fans a RideModel out into private bind helpers, while showPickupState, showDropoffState
 * and showRequestedRideState only switch which header views are visible. A snapping scroll view
 * streams offsets and snapping states to the presenter through subscriptions kept in one
 * CompositeDisposable, which onDestroy releases. A touch interceptor layer covers the exit button,
 * so touches on it are tracked and replayed by dispatchExitButtonTouch.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ride.di.RideComponent
import app.ride.di.RidePresenterModule
import app.ride.presenter.RidePresenterContract
import app.core.di.booleanToVisibility
import app.core.di.calculateHeightRelativeToScreenHeightDecreasedBy
import app.core.storage.CircleTransformation
import app.core.di.objectToVisibility
import app.core.di.stringToVisibility
import com.squareup.picasso.Picasso
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingInformationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideCancellationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.dortatia.connect.mainScreen.features.ride.model.RideVehicleInformationModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.feature_ride.view.*
import kotlin.math.roundToInt

class RideLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), RideView {

    /**
     * Used inside click and scroll lambdas and by setUp, so it must be assigned before setUp
     * reaches ridePresenter.start(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ridePresenter: RidePresenterContract

    /**
     * Anchor snap is 60% of the peek-adjusted height, e.g. 1000 px gives 600 px; like the fields
     * below, it is declared above init, so it is already initialized when setUp runs.
     */
    private val anchoredSnapHeight =
        (context.calculateHeightRelativeToScreenHeightDecreasedBy(R.dimen.ride_peek_height) * 0.6).roundToInt()

    /**
     * Expanded snap is 95% of the same base height, e.g. 1000 px gives 950 px.
     */
    private val expandedSnapHeight =
        (context.calculateHeightRelativeToScreenHeightDecreasedBy(R.dimen.ride_peek_height) * 0.95).roundToInt()

    private val disposables = CompositeDisposable()

    /**
     * Attached to touchInterceptorLayout in setUpListeners; it keeps a reference to this layout.
     */
    private val touchInterceptorListener: View.OnTouchListener = RideLayoutTouchListener(layout = this)
    private val routeDetailsAdapter = SegmentAdapter()
    private val disclaimerAdapter = DisclaimerAdapter()

    /**
     * Set by an ACTION_DOWN inside the exit button and cleared on ACTION_UP or on any event
     * outside it, so a release counts as a click only after a press that started inside.
     */
    private var exitButtonPressed = false

    /**
     * Reads ridePresenter when the click happens, not when the listener is created, so it works as
     * long as the presenter has been injected by then.
     */
    private class TariffDeepLinkClickListener(
        private val deepLink: String,
        private val layout: RideLayout
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            layout.ridePresenter.onDeepLink(deepLink)
        }
    }

    init {
        setUp(context)
    }

    /**
     * Compares the event's raw coordinates with the button's rectangle from getGlobalVisibleRect,
     * which lets touches delivered to the overlying interceptor view be tested against the button
     * underneath.
     */
    private fun isTouchInsideExitButton(event: MotionEvent): Boolean {
        val rect = Rect()
        exitRideScreenButton.getGlobalVisibleRect(rect)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    private fun setTouchInterceptorHeight() {
        // Uses the same peek-adjusted height that the snap offsets are derived from, so the
        // intercepting area matches the scrollable sheet's reference height.
        context.calculateHeightRelativeToScreenHeightDecreasedBy(R.dimen.ride_peek_height)
            .also { height ->
                touchInterceptorLayout.layoutParams.apply {
                    // The params are assigned back because setting layoutParams triggers
                    // requestLayout; changing the height field alone would not relayout the view.
                    this.height = height
                }.also { params -> touchInterceptorLayout.layoutParams = params }
            }
    }

    private fun setUpRecyclerViews() {
        rideRouteDetailsRecyclerView.layoutManager = LinearLayoutManager(context)
        rideRouteDetailsRecyclerView.adapter = routeDetailsAdapter

        bookingRequestDisclaimerRecyclerView.layoutManager = LinearLayoutManager(context)
        bookingRequestDisclaimerRecyclerView.adapter = disclaimerAdapter
    }

    private fun bindBookingInformation(bookingInformationModel: RideBookingInformationModel?) {
        // A null model leaves every booking view showing whatever the previous bind put there.
        bookingInformationModel?.let {
            with(ridePriceTextView) {
                text = bookingInformationModel.priceText
            }

            with(ridePassengersTextView) {
                text = bookingInformationModel.numberOfPassengers
            }

            with(ridePaymentMethodTextView) {
                text = bookingInformationModel.paymentMethodText
            }

            // The icon changes only when an id is present; otherwise the earlier image stays.
            bookingInformationModel.paymentMethodImageResourceId?.let {
                ridePaymentMethodImageView.setImageResource(it.toInt())
            }

            // Without a content description the icon is hidden from accessibility services. An
            // older description is not cleared, but it is not announced while the importance is
            // NO.
            val isPaymentIconContentDescriptionValid = bookingInformationModel
                .paymentMethodIconContentDescription != null

            with(ridePaymentMethodImageView) {
                importantForAccessibility =
                    if (isPaymentIconContentDescriptionValid) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            if (isPaymentIconContentDescriptionValid) {
                ridePaymentMethodImageView.contentDescription =
                    bookingInformationModel.paymentMethodIconContentDescription
            }

            // The model flag takes priority: when it is false, both payment views are hidden
            // whatever their values; when it is true, each view's visibility comes from its own
            // value.
            if (bookingInformationModel.isPaymentMethodInformationVisible) {
                with(ridePaymentMethodTextView) {
                    visibility = bookingInformationModel.paymentMethodText.stringToVisibility()
                }
                with(ridePaymentMethodImageView) {
                    visibility = bookingInformationModel.paymentMethodImageResourceId
                        .objectToVisibility()
                }
            } else {
                ridePaymentMethodTextView.visibility = View.GONE
                ridePaymentMethodImageView.visibility = View.GONE
            }

            ridePaymentMethodDivider.apply {
                visibility = bookingInformationModel.isPaymentMethodInformationVisible
                    .booleanToVisibility()
            }

            // One visibility value derived from the deep-link name is applied to all four tariff
            // views, so they always show or hide together.
            with(bookingInformationModel.tariffTicketDeepLinkName.stringToVisibility()) {
                rideTariffTicketArrowImageView.visibility = this
                rideTariffTicketTitleView.visibility = this
                rideTariffTicketSubtitleView.visibility = this
                rideTariffTicketDeepLinkView.visibility = this
            }

            // The click listener and description are only set for a non-null link. The description
            // joins the current title and subtitle texts, e.g. "Ticket, Buy now".
            bookingInformationModel.tariffTicketDeepLinkName?.let { deepLink ->
                rideTariffTicketDeepLinkView.setOnClickListener(
                    TariffDeepLinkClickListener(
                        deepLink = deepLink,
                        layout = this
                    )
                )

                rideTariffTicketDeepLinkView.contentDescription =
                    "${rideTariffTicketTitleView.text}, ${rideTariffTicketSubtitleView.text}"
            }
        }
    }

    private fun setUpSnappingScroll() {
        with(rideSnappingNestedScrollView) {
            touchEnabled = true
            // Three snap points: fully collapsed at 0, the 60% anchor and the 95% expansion.
            setSnapOffsets(
                collapsed = 0,
                anchor = getAnchoredSnap(),
                expanded = expandedSnapHeight
            )
        }

        // Both subscriptions are added to disposables and stay active until onDestroy.
        observeSnappingState()
        observeScrollPosition()
    }

    /**
     * Called from setUp after inflate, because every step here touches views from the inflated
     * layout.
     */
    private fun setUpListeners() {
        touchInterceptorLayout.setOnTouchListener(touchInterceptorListener)
        setTouchInterceptorHeight()
        setUpSnappingScroll()
        setUpRecyclerViews()
        rideCancellationLayout.setOnClickListener { ridePresenter.onCancelRideClicked() }
        exitRideScreenButton.setOnClickListener { ridePresenter.onBackClicked() }
    }

    private fun observeScrollPosition() {
        disposables.add(
            rideSnappingNestedScrollView.getScrollObservable()
                .subscribe(Consumer { ridePresenter.onSlideOffset(it) })
        )
    }

    private fun observeSnappingState() {
        disposables.add(
            rideSnappingNestedScrollView.getSnappingStateObservable()
                .subscribe(Consumer { ridePresenter.onSnappingStateChanged(it) })
        )
    }

    /**
     * A null model hides the cancellation block and leaves its enabled state and alpha untouched;
     * a disabled model keeps the block visible at 40% opacity and ignores clicks.
     */
    private fun bindCancellation(cancellationModel: RideCancellationModel?) {
        val disclaimer = cancellationModel?.disclaimer

        rideCancellationDisclaimerTextView.apply {
            text = disclaimer
            visibility = disclaimer.stringToVisibility()
        }

        rideCancellationLayout.apply {
            visibility = cancellationModel.objectToVisibility()
        }

        if (cancellationModel != null) {
            rideCancellationLayout.isEnabled = cancellationModel.isEnabled
            rideCancellationLayout.alpha = if (cancellationModel.isEnabled) 1F else 0.4F
        }
    }

    private fun bindVehicleInformation(vehicleInformationModel: RideVehicleInformationModel?) {
        if (vehicleInformationModel != null) {
            vehicleInformationModule.visibility = View.VISIBLE

            rideDriverNameTextView.text = vehicleInformationModel.driverName
            rideVehicleDescriptionTextView.text = vehicleInformationModel.vehicleInformation
            rideVehicleDescriptionTextView.contentDescription =
                vehicleInformationModel.vehicleInformationContentDescription
            rideLicensePlateTextView.text = vehicleInformationModel.licensePlate
            rideLicensePlateTextView.contentDescription =
                vehicleInformationModel.licensePlateContentDescription
            rideVehicleWheelchairIcon.visibility =
                vehicleInformationModel.isWheelchairIconVisible.booleanToVisibility()

            // Shows the placeholder while loading and if loading fails, and crops the loaded
            // driver image with CircleTransformation.
            Picasso.get()
                .load(vehicleInformationModel.driverImageLink)
                .placeholder(R.drawable.driver_image_placeholder)
                .error(R.drawable.driver_image_placeholder)
                .transform(CircleTransformation())
                .into(rideDriverImageView)
        } else {
            vehicleInformationModule.visibility = View.GONE
        }
    }

    // Forwards touches caught by the interceptor layer to the exit button lying beneath it.
    override fun dispatchExitButtonTouch(event: MotionEvent) {
        // Tracks a press as a small state machine: DOWN inside arms it, UP inside clicks only if
        // armed, and other actions such as MOVE are forwarded to the button while armed. For
        // example, DOWN inside, MOVE outside and UP inside produce no click, because the outside
        // MOVE disarmed it.
        if (isTouchInsideExitButton(event)) when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                exitButtonPressed = true
            }
            MotionEvent.ACTION_UP -> {
                if (exitButtonPressed) {
                    exitRideScreenButton.performClick()
                }
                exitButtonPressed = false
            }
            else -> {
                if (exitButtonPressed) {
                    exitRideScreenButton.dispatchTouchEvent(event)
                }
            }
        } else {
            exitButtonPressed = false
        }
    }

    // True when a touch starts on the exit button.
    override fun shouldInterceptTouch(event: MotionEvent): Boolean =
        isTouchInsideExitButton(event) && event.action == MotionEvent.ACTION_DOWN

    /**
     * Also passed as the anchor offset in setUpSnappingScroll.
     */
    override fun getAnchoredSnap(): Int = anchoredSnapHeight

    /**
     * Presenter start comes last so that views, adapters and scroll subscriptions are ready before
     * the presenter sends anything back.
     */
    private fun setUp(context: Context) {
        inflate(context)
        setUpListeners()
        ridePresenter.start()
    }

    /**
     * The span covers characters 0 up to duration.length of the formatted string; for duration
     * "12" it styles the first two characters. Nothing changes when there is no pickup header or
     * walking duration.
     */
    private fun setWalkingTextStyle(rideModel: RideModel) {
        rideModel.pickupHeaderModel?.walkingDuration?.let { duration ->
            SpannableStringBuilder(resources.getString(R.string.min, duration))
                .apply {
                    setSpan(
                        TextAppearanceSpan(context, R.style.text_title_1),
                        0,
                        duration.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                .also { text ->
                    durationTextView.text = text
                }
        }
    }

    /**
     * Each of the three state methods sets all nine header views, so the result does not depend on
     * which state came before.
     */
    override fun showPickupState() {
        pickupTimeTextView.visibility = View.VISIBLE
        pickupAddressTextView.visibility = View.VISIBLE
        walkingImageView.visibility = View.VISIBLE
        walkingTextView.visibility = View.VISIBLE
        durationTextView.visibility = View.VISIBLE
        dropOffTimeTextView.visibility = View.GONE
        dropoffAddressTextView.visibility = View.GONE
        requestedRideTitleTextView.visibility = View.GONE
        requestedRideSubTitleTextView.visibility = View.GONE
    }

    override fun hideCancellation() {
        rideCancellationLayout.visibility = View.GONE
    }

    /**
     * Fills the texts for all header states at once, and null header models clear them; the state
     * methods decide which of these texts are shown.
     */
    override fun showRide(rideModel: RideModel) {
        requestedRideTitleTextView.text = rideModel.requestedRideHeaderModel?.title
        requestedRideSubTitleTextView.text = rideModel.requestedRideHeaderModel?.subtitle
        pickupTimeTextView.text = rideModel.pickupHeaderModel?.title
        pickupAddressTextView.text = rideModel.pickupHeaderModel?.subtitle
        dropOffTimeTextView.text = rideModel.dropoffHeaderModel?.title
        dropoffAddressTextView.text = rideModel.dropoffHeaderModel?.subtitle

        setWalkingTextStyle(rideModel)

        bindVehicleInformation(rideModel.vehicleInformationModel)
        bindBookingInformation(rideModel.bookingInformationModel)

        routeDetailsAdapter.setSegments(rideModel.rideDetailSegmentModels)

        // An empty list hides the disclaimer list without updating its adapter, so the old items
        // stay in the hidden view.
        with(rideModel.rideBookingRequestDisclaimerModels) {
            if (this.isEmpty()) {
                bookingRequestDisclaimerRecyclerView.visibility = View.GONE
            } else {
                bookingRequestDisclaimerRecyclerView.visibility = View.VISIBLE
                disclaimerAdapter.setModels(this)
            }
        }

        bindCancellation(rideModel.cancellationModel)
    }

    /**
     * Locks the snapping scroll view and moves it back to the anchor position.
     */
    override fun resetSnapping() {
        rideSnappingNestedScrollView.lockAndSnapToAnchor()
    }

    override fun setDropoffEta(dropoffETA: String) {
        dropOffTimeTextView.text = dropoffETA
    }

    override fun setPickupEta(pickupETA: String) {
        pickupTimeTextView.text = pickupETA
    }

    override fun showRequestedRideState() {
        pickupTimeTextView.visibility = View.GONE
        pickupAddressTextView.visibility = View.GONE
        walkingImageView.visibility = View.GONE
        walkingTextView.visibility = View.GONE
        durationTextView.visibility = View.GONE
        dropOffTimeTextView.visibility = View.GONE
        dropoffAddressTextView.visibility = View.GONE
        requestedRideTitleTextView.visibility = View.VISIBLE
        requestedRideSubTitleTextView.visibility = View.VISIBLE
    }

    override fun showDropoffState() {
        dropOffTimeTextView.visibility = View.VISIBLE
        dropoffAddressTextView.visibility = View.VISIBLE
        pickupTimeTextView.visibility = View.GONE
        pickupAddressTextView.visibility = View.GONE
        walkingImageView.visibility = View.GONE
        walkingTextView.visibility = View.GONE
        durationTextView.visibility = View.GONE
        requestedRideTitleTextView.visibility = View.GONE
        requestedRideSubTitleTextView.visibility = View.GONE
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_ride

    /**
     * Builds a RideComponent whose presenter module receives this layout, then hands the layout to
     * bindLayout; the explicit this@RideLayout is needed because this inside the View extension
     * could refer to the receiver.
     */
    override fun View.injectDependencies() {
        RideComponent.builder()
            .setAppComponent(getMainScreenComponent())
            .setModule(RidePresenterModule(this@RideLayout))
            .build()
            .bindLayout(this@RideLayout)
    }

    override fun startIntent(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * Stops scroll and snapping updates to the presenter. A disposed CompositeDisposable also
     * disposes anything added to it later, so the observers cannot be re-subscribed on this
     * instance.
     */
    override fun onDestroy() {
        disposables.dispose()
    }
}
