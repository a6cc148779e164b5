/*
 * Turns a list of route results into swipeable cards in a RecyclerView, one card per RouteModel,
 * using a full route layout or an error layout depending on the model type. Each card is built
 * around a snapping scroll view. The base holder sizes the card's touch interceptor and snap
 * offsets, then forwards touch, scroll, snap-state and accessibility-focus events into
 * adapter-wide subjects that callers read through the exposed Observables. Button taps go out
 * through assignable callback properties. Every holder's subscriptions sit in one shared
 * CompositeDisposable: each bind replaces that holder's entries, and disposeSubscriptions clears
 * them all.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resources.ids.ResourceIds
import app.core.di.addIconStart
import app.core.di.convertToViewVisibility
import app.core.di.booleanToVisibility
import app.core.di.calculateHeightRelativeToScreenHeightDecreasedBy
import app.core.di.objectToVisibility
import app.core.di.setAccessibilityClickAction
import app.core.di.setTextOrHide
import app.core.di.stringToVisibility

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.utils.ui.SnappingNestedScrollView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.dip

/**
 * Holds no models until setRouteModels is called, so getItemCount is 0 until then.
 */
class RouteResultsAdapter : RecyclerView.Adapter<RouteResultsAdapter.RouteViewHolder>() {

    /**
     * Receives every MotionEvent from every card's touch interceptor layout. The listener consumes
     * each event, so subscribers see the whole gesture.
     */
    private val touchInterceptorSubject = PublishSubject.create<MotionEvent>()
    /**
     * Each emission pairs a snap state with the adapter position of the card that produced it.
     */
    private val bottomSheetStateSubject = PublishSubject.create<SegmentStateHolder>()
    /**
     * Carries raw scroll values from any card, with no position attached, so subscribers can't
     * tell which card scrolled.
     */
    private val bottomSheetScrollSubject = PublishSubject.create<Int>()
    /**
     * Fed by CardFocusDelegate whenever anything inside a card gains accessibility focus.
     */
    private val accessibilityCardFocusSubject = PublishSubject.create<Int>()
    private val accessibilityCardTitleFocusSubject = PublishSubject.create<Int>()

    /**
     * Invoked only for the out-of-region, ride-too-short and ride-too-long error types, with the
     * same type passed through.
     */
    var onRouteErrorAction: (routeType: RouteType) -> Unit = {}
    var onRideshareUnavailable: () -> Unit = {}
    var onSearchByNotDepartNow: () -> Unit = {}
    var onSearchTimeNotSupported: () -> Unit = {}
    /**
     * The lambdas in the holder init blocks read this property at click time, so reassigning it
     * takes effect for cards that already exist.
     */
    var onBookClick: (position: Int) -> Unit = {}
    var onPassengerClick: (position: Int) -> Unit = {}
    /**
     * Unlike the click callbacks, this value is copied into each PhoneNumberAdapter at bind time,
     * so a new value only reaches cards bound afterwards.
     */
    var onPhoneNumberIntent: (intent: Intent) -> Unit = {}

    /**
     * hide() returns a plain Observable, so callers can subscribe but cannot push events into the
     * subject.
     */
    val touchInterceptorEvents: Observable<MotionEvent>
        get() = touchInterceptorSubject.hide()
    val bottomSheetStateChanges: Observable<SegmentStateHolder>
        get() = bottomSheetStateSubject.hide()
    val bottomSheetScrollChanges: Observable<Int>
        get() = bottomSheetScrollSubject.hide()
    /**
     * Each read builds a new chain. For example, focus events 2, 2, 3 within half a second emit
     * only 2: the second 2 is dropped as a repeat, and 3 falls inside the one-second throttle
     * window.
     */
    val accessibilityCardFocusChanges: Observable<Int>
        get() = accessibilityCardFocusSubject.distinctUntilChanged().throttleFirst(1, TimeUnit.SECONDS)
    val accessibilityCardTitleFocusChanges: Observable<Int>
        get() = accessibilityCardTitleFocusSubject.hide()

    /**
     * Shared by all holders. Each holder also tracks its own entries so it can remove them when it
     * is rebound.
     */
    private val disposables = CompositeDisposable()

    private var routeModels: List<RouteModel> = listOf()

    /**
     * Keeps the caller's list as is and rebinds every visible holder, which also renews each
     * holder's subscriptions.
     */
    fun setRouteModels(routeModelList: List<RouteModel>) {
        this.routeModels = routeModelList
        notifyDataSetChanged()
    }

    /**
     * mutate() gives this view its own drawable state, so recolouring doesn't change other views
     * built from the same drawable resource. The background must be a GradientDrawable, or the
     * cast throws.
     */
    fun tintBackground(view: View, color: Int) {
        (view.background.mutate() as GradientDrawable).setColor(color)
    }

    /**
     * clear() disposes every holder's subscriptions but leaves the composite usable; holders
     * subscribe again on their next bind.
     */
    fun disposeSubscriptions() {
        disposables.clear()
    }

    /**
     * The casts depend on getItemViewType sending ErrorRouteModel to the error holder and every
     * other model to the normal holder.
     */
    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        val routeModel = routeModels[position]
        when (holder) {
            is NormalRouteViewHolder -> holder.bindNormal(routeModel as NormalRouteModel)
            is ErrorRouteViewHolder -> holder.bindError(routeModel as ErrorRouteModel)
        }
    }

    /**
     * Any view type other than NORMAL_ROUTE inflates the error layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder =
        when (viewType) {
            NORMAL_ROUTE -> NormalRouteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_normal_route_result,
                    parent,
                    false
                )
            )
            else -> ErrorRouteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_error_route_result,
                    parent,
                    false
                )
            )
        }

    override fun getItemCount(): Int = routeModels.size

    /**
     * Any model that is not an ErrorRouteModel counts as a normal route, so bindNormal's cast
     * expects all such models to be NormalRouteModel.
     */
    override fun getItemViewType(position: Int): Int {
        return when (routeModels[position]) {
            is ErrorRouteModel -> ERROR_ROUTE
            else -> NORMAL_ROUTE
        }
    }

    /**
     * Card for a bookable route. It fills the header, fare, segment list, checkout buttons,
     * shared-vehicle details and phone numbers from a NormalRouteModel.
     */
    inner class NormalRouteViewHolder(itemView: View) : RouteViewHolder(itemView) {

        /**
         * Listeners are attached once per holder and read adapterPosition when clicked, so they
         * report the current position even after the holder is recycled.
         */
        init {
            itemView.findViewById<CheckoutComponentView>(ResourceIds.checkoutComponent)
                .findViewById<Button>(ResourceIds.bookButton)
                .setOnClickListener { onBookClick(adapterPosition) }
            itemView.findViewById<CheckoutComponentView>(ResourceIds.checkoutComponent)
                .findViewById<Button>(ResourceIds.passengerButton)
                .setOnClickListener { onPassengerClick(adapterPosition) }
        }

        override fun getCheckoutComponentView(): CheckoutComponentView? =
            itemView.findViewById(ResourceIds.checkoutComponent)

        override fun getScrollView(): SnappingNestedScrollView =
            itemView.findViewById(ResourceIds.routeSnappingNestedScrollView)

        /**
         * super.bind runs first. It sets up the scroll view, touch interceptor and subscriptions
         * that every card type needs; the rest fills the content views.
         */
        fun bindNormal(item: NormalRouteModel) {
            super.bind(item)

            val routeSegmentModels = item.segmentVerticalModels
            // A new segments adapter is built on every bind and replaces the previous one on the
            // details list below.
            val routeSegmentsAdapter = RouteSegmentsAdapter(routeSegmentModels)
            routeSegmentsAdapter.notifyDataSetChanged()

            // The header gets its own delegate, so focus on the title is reported on the title
            // stream as well as the card-level stream.
            itemView.findViewById<ConstraintLayout>(ResourceIds.routeHeaderLayout)
                .accessibilityDelegate =
                CardTitleFocusDelegate(adapterPosition)
            itemView.findViewById<TextView>(ResourceIds.titleTextView).text = item.title
            itemView.findViewById<TextView>(ResourceIds.subtitleTextView).text = item.subtitle
            itemView.findViewById<ImageView>(ResourceIds.wheelchairImageView).visibility =
                item.isWheelchairIconVisible.booleanToVisibility()

            itemView.findViewById<TextView>(ResourceIds.durationTextView).text =
                item.durationInMinutesString
            itemView.findViewById<TextView>(ResourceIds.leavingRealTimeTextView).text =
                item.disruptionTime

            itemView.findViewById<TextView>(ResourceIds.priceTextView).text = item.price
            itemView.findViewById<TextView>(ResourceIds.fareNameTextView).text = item.fareName
            itemView.findViewById<TextView>(ResourceIds.fareTariffsTextView).text = item.fareTariffs
            // The separator dot next to the price follows the fare name's visibility.
            itemView.findViewById<TextView>(ResourceIds.priceFareDotTextView).visibility =
                item.fareName.stringToVisibility()
            itemView.findViewById<TextView>(ResourceIds.fareTariffsTextView).visibility =
                item.fareTariffs.stringToVisibility()

            itemView.findViewById<RelativeLayout>(ResourceIds.priceParentLayout).visibility =
                item.isFareInformationVisible.booleanToVisibility()

            itemView.findViewById<View>(ResourceIds.priceParentDivider).visibility =
                item.isFareInformationVisible.booleanToVisibility()

            itemView.findViewById<TouchIgnoringRecyclerView>(
                ResourceIds.routesDetailsRecyclerView
            ).apply {
                // Layout manager and adapter are replaced on every bind rather than reused from
                // the recycled view.
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                adapter = routeSegmentsAdapter
            }

            itemView.findViewById<LinearLayout>(ResourceIds.horizontalLineView)
                .apply {
                    // Deferred with post so the views are added after the container's current
                    // layout pass. removeAllViews first means rebinding doesn't pile new segment
                    // views on top of the previous route's.
                    post {
                        removeAllViews()
                        addSegmentViews(item, this)
                    }
                }

            val checkoutComponent: CheckoutComponentView =
                itemView.findViewById(ResourceIds.checkoutComponent)

            // Bind the component to the view
            val checkoutComponentModel = item.checkoutComponentModel

            // Bind book button
            checkoutComponent.findViewById<Button>(ResourceIds.bookButton)
                .apply {
                    // The button text comes from the checkout model, while the accessibility label
                    // is a fixed string resource.
                    text = checkoutComponentModel.bookButtonText
                    setAccessibilityClickAction(R.string.proceed_with_booking)
                }

            // Bind passenger button
            val passengerIcon = ImageSpan(
                itemView.context,
                R.drawable.icon_passenger,
                ImageSpan.ALIGN_BASELINE
            )

            checkoutComponent.findViewById<Button>(ResourceIds.passengerButton)
                .apply {
                    // The passenger count gets the passenger icon added at its start through
                    // addIconStart, with 4 as the spacing argument.
                    text = item.numberOfPassengers.addIconStart(passengerIcon, 4)
                    setAccessibilityClickAction(R.string.adjust_number_of_passengers)
                    contentDescription = item.numberOfPassengersContentDescription
                }

            // Bind payment type
            checkoutComponent.findViewById<LinearLayout>(ResourceIds.paymentTypeLayout)
                .visibility = checkoutComponentModel.isPaymentTypeVisible.booleanToVisibility()
            // Payment text and image are only written when the payment section is shown; when it
            // is hidden, the hidden layout keeps whatever it last held.
            if (checkoutComponentModel.isPaymentTypeVisible) {
                // Bind payment type text
                checkoutComponent.findViewById<TextView>(ResourceIds.paymentTypeTextView)
                    .text = checkoutComponentModel.paymentType
                // Bind payment image
                if (checkoutComponentModel.isPaymentTypeImageVisible) {
                    // The image resource is only set when the image will be visible; its
                    // visibility is then set in both cases.
                    checkoutComponent.findViewById<ImageView>(ResourceIds.paymentTypeImageView)
                        .setImageResource(checkoutComponentModel.paymentTypeImageResourceId)
                }
                checkoutComponent.findViewById<ImageView>(ResourceIds.paymentTypeImageView)
                    .visibility =
                    checkoutComponentModel.isPaymentTypeImageVisible.booleanToVisibility()
            }

            // Bind checkout group
            checkoutComponent.findViewById<Group>(ResourceIds.checkoutOptionsGroup)
                .run {
                    // The checkout options group and the space below it follow
                    // isWheelchairIconVisible. requestLayout asks the layout to re-measure after
                    // the group's visibility changes.
                    visibility = item.isWheelchairIconVisible.booleanToVisibility()
                    requestLayout()
                }

            itemView
                .findViewById<Space>(ResourceIds.routesDetailsCheckoutOptionsBottomSpace)
                .visibility =
                item.isWheelchairIconVisible.booleanToVisibility()

            itemView
                .findViewById<Space>(ResourceIds.routesDetailsCheckoutBottomSpace)
                .visibility =
                item.isBottomSpaceVisible.booleanToVisibility()

            itemView
                .findViewById<Space>(ResourceIds.routesDetailsButtonBottomSpace)
                .visibility =
                item.hasDeepLinks.booleanToVisibility()

            // The vehicle model may be null. The safe calls below then yield null for every
            // vehicle field passed to setTextOrHide.
            val sharedVehicleModel = item.sharedVehicleModel

            val vehicleEngineLevel = sharedVehicleModel?.vehicleEngineLevel
            val engineTypeIconResourceId = sharedVehicleModel?.engineTypeIconResourceId

            itemView
                .findViewById<View>(ResourceIds.vehicleInformationParentLayout)
                .visibility =
                sharedVehicleModel.objectToVisibility()

            itemView
                .findViewById<View>(ResourceIds.vehicleInformationParentDivider)
                .visibility =
                sharedVehicleModel.objectToVisibility()

            // The divider's visibility is derived from both the engine level and the engine icon
            // id together.
            itemView
                .findViewById<View>(ResourceIds.vehicleVerticalDivider)
                .visibility =
                arrayOf<Any?>(vehicleEngineLevel, engineTypeIconResourceId).convertToViewVisibility()

            itemView.findViewById<TextView>(ResourceIds.vehicleTitleTextView).setTextOrHide(sharedVehicleModel?.vehicleTitle)

            (itemView
                    .findViewById<TextView>(ResourceIds.vehicleDetailTextView)).setTextOrHide(sharedVehicleModel?.vehicleSubtitle)

            (itemView
                    .findViewById<TextView>(ResourceIds.vehiclePlateTextView)).setTextOrHide(sharedVehicleModel?.vehiclePlate)

            (itemView
                    .findViewById<TextView>(ResourceIds.vehicleStatusTextView)).setTextOrHide(sharedVehicleModel?.vehicleEngineLevel)

            itemView
                .findViewById<ImageView>(ResourceIds.vehicleStatusImageView)
                .apply {
                    visibility = engineTypeIconResourceId.objectToVisibility()
                    // setImageResource is called only when an icon id exists; otherwise the image
                    // view just takes its visibility from the null id.
                    engineTypeIconResourceId?.let { setImageResource(engineTypeIconResourceId) }
                }

            val sharedVehiclePickUpDetailsModel = item.sharedVehiclePickUpDetailsModel
            val sharedVehicleDropOffDetailsModel = item.sharedVehicleDropOffDetailsModel

            // Each visibility is computed once and applied to both a section and its divider, so
            // the two always match.
            val vehiclePickUpParentLayoutVisibility =
                sharedVehiclePickUpDetailsModel.objectToVisibility()
            val vehicleDropOffParentLayoutVisibility =
                sharedVehicleDropOffDetailsModel.objectToVisibility()

            itemView.findViewById<View>(ResourceIds.vehiclePickUpParentLayout)
                .visibility =
                vehiclePickUpParentLayoutVisibility

            itemView.findViewById<View>(ResourceIds.vehiclePickUpParentDivider)
                .visibility =
                vehiclePickUpParentLayoutVisibility

            itemView.findViewById<View>(ResourceIds.vehicleDropOffParentLayout)
                .visibility =
                vehicleDropOffParentLayoutVisibility

            itemView.findViewById<View>(ResourceIds.vehicleDropOffParentDivider)
                .visibility =
                vehicleDropOffParentLayoutVisibility

            (itemView.findViewById<View>(ResourceIds.vehiclePickUpParentLayout)
                    .findViewById<TextView>(
                        ResourceIds.vehiclesAvailableTextView
                    )).setTextOrHide(sharedVehiclePickUpDetailsModel?.pickUpNumberOfVehiclesTitle)

            itemView.findViewById<View>(ResourceIds.vehiclePickUpParentLayout)
                .findViewById<TextView>(ResourceIds.numberOfVehiclesAvailableTextView)
                .let {
                    // A tint is applied only when a pick-up model exists.
                    it.setTextOrHide(sharedVehiclePickUpDetailsModel?.pickUpNumberOfVehicles)

                    sharedVehiclePickUpDetailsModel?.let { model ->
                        tintBackground(it, model.color)
                    }
                }

            itemView.findViewById<View>(ResourceIds.vehicleDropOffParentLayout)
                .findViewById<TextView>(ResourceIds.numberOfParkingSpotsTextView).let {
                    it.setTextOrHide(sharedVehicleDropOffDetailsModel?.dropOffNumberOfParkingSpots)

                    sharedVehicleDropOffDetailsModel?.let { model ->
                        tintBackground(
                            it,
                            model.color
                        )
                    }
                }

            // With no phone numbers, the list is hidden and its adapter is left unchanged.
            val arePhoneNumbersAvailable = item.phoneNumberModels.isNotEmpty()
            itemView.findViewById<TouchIgnoringRecyclerView>(ResourceIds.phoneNumbersRecyclerView)
                .let {
                    it.visibility = arePhoneNumbersAvailable.booleanToVisibility()
                    if (arePhoneNumbersAvailable) {
                        PhoneNumberAdapter(
                            context = itemView.context,
                            phoneNumbers = item.phoneNumberModels
                        ).apply {
                            // Passes the adapter's current onPhoneNumberIntent value, not a lambda
                            // that reads it later.
                            onItemClick = onPhoneNumberIntent
                        }.also { adapter ->
                            it.layoutManager =
                                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                            it.adapter = adapter
                        }
                    }
                }
        }

        /**
         * A fresh RouteSegmentsRenderer draws the route's segments into the horizontal container
         * on each call.
         */
        private fun addSegmentViews(
            model: NormalRouteModel,
            container: LinearLayout
        ) {
            RouteSegmentsRenderer().render(container, model)
        }
    }

    /**
     * Card for a route that can't be offered. The whole item view is the scroll view, and there is
     * no checkout component, so showCheckoutComponent and hideCheckoutComponent do nothing here.
     */
    private inner class ErrorRouteViewHolder(itemView: View) : RouteViewHolder(itemView) {

        init {
            // The second button reports through onPassengerClick with the card position, the same
            // callback the normal card's passenger button uses.
            itemView.findViewById<Button>(ResourceIds.routeErrorSecondButton)
                .setOnClickListener { onPassengerClick(adapterPosition) }
        }

        override fun getCheckoutComponentView(): CheckoutComponentView? = null
        override fun getScrollView(): SnappingNestedScrollView {
            // The error layout's root view must be a SnappingNestedScrollView, or this cast
            // throws.
            return itemView as SnappingNestedScrollView
        }

        fun bindError(item: ErrorRouteModel) {
            super.bind(item)

            itemView.findViewById<TextView>(ResourceIds.routeErrorTitleTextView).text = item.title
            itemView.findViewById<TextView>(ResourceIds.routeErrorSubtitleTextView).text =
                item.subtitle
            itemView.findViewById<TextView>(ResourceIds.routeErrorDescriptionTextView).text =
                item.description
            itemView.findViewById<ImageView>(ResourceIds.routeErrorWheelchairImageView).visibility =
                item.isWheelchairIconVisible.booleanToVisibility()

            // When showButtons is false, both buttons are hidden whatever showSecondButton says.
            if (item.showButtons) {
                itemView.findViewById<Button>(ResourceIds.routeErrorButton).apply {
                    visibility = View.VISIBLE
                    text = item.mainButtonText
                }

                itemView.findViewById<Button>(ResourceIds.routeErrorSecondButton).apply {
                    visibility = item.showSecondButton.booleanToVisibility()

                    val passengerIcon = ImageSpan(
                        itemView.context,
                        R.drawable.icon_passenger,
                        ImageSpan.ALIGN_BASELINE
                    )

                    // dip(1) converts 1 dp to pixels for the space between the icon and the text.
                    text = item.secondButtonText.addIconStart(
                        passengerIcon,
                        itemView.context.dip(1)
                    )
                    setAccessibilityClickAction(R.string.adjust_number_of_passengers)
                    contentDescription = item.secondButtonContentDescription
                }
            } else {
                itemView.findViewById<Button>(ResourceIds.routeErrorButton).apply {
                    visibility = View.GONE
                }

                itemView.findViewById<Button>(ResourceIds.routeErrorSecondButton).apply {
                    visibility = View.GONE
                }
            }

            // The listener is set on every bind so it captures the current item. Three error types
            // share onRouteErrorAction, three have their own callbacks, and any other type is
            // ignored.
            itemView.findViewById<Button>(ResourceIds.routeErrorButton).setOnClickListener {
                when (item.type) {
                    RouteType.OUT_OF_REGION_ERROR -> onRouteErrorAction(RouteType.OUT_OF_REGION_ERROR)
                    RouteType.RIDE_TOO_SHORT_ERROR -> onRouteErrorAction(RouteType.RIDE_TOO_SHORT_ERROR)
                    RouteType.RIDE_TOO_LONG_ERROR -> onRouteErrorAction(RouteType.RIDE_TOO_LONG_ERROR)
                    RouteType.RIDESHARE_UNAVAILABLE_ERROR -> onRideshareUnavailable()
                    RouteType.SEARCHING_BY_NOT_DEPART_NOW_ERROR -> onSearchByNotDepartNow()
                    RouteType.SEARCH_TIME_NOT_SUPPORTED_ERROR -> onSearchTimeNotSupported()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Shared base for both card types. Subclasses supply the scroll view and the optional checkout
     * component, and bind wires the bottom-sheet behaviour to them.
     */
    abstract inner class RouteViewHolder(
        open val view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Assigned in bind; setTouchInterceptorHeight reads it, so it must not run before the
         * first bind.
         */
        private lateinit var touchInterceptorLayout: View

        /**
         * Lists this holder's entries in the shared composite, so a rebind can remove exactly
         * those and no other holder's.
         */
        private val boundSubscriptions = mutableListOf<Disposable>()

        /**
         * Returning true consumes the event, so the interceptor layout receives the rest of the
         * gesture.
         */
        private val touchListener: View.OnTouchListener =
            View.OnTouchListener { v: View, event: MotionEvent ->
                // Keep the parent from intercepting the gesture and forward it to subscribers.
                v.parent.requestDisallowInterceptTouchEvent(true)
                touchInterceptorSubject.onNext(event)
                return@OnTouchListener true
            }

        protected abstract fun getCheckoutComponentView(): CheckoutComponentView?
        protected abstract fun getScrollView(): SnappingNestedScrollView

        /**
         * Sets three snap points on the scroll view: 0 plus two heights derived from screen
         * height, each reduced by the comparison bar. For example, helper results of 600 and 400
         * px with a 50 px bar give offsets 0, 550 and 350.
         */
        private fun configureBottomSheetHeights(comparisonBarHeight: Int) {

            val collapsedExtraHeight = view.context.calculateHeightRelativeToScreenHeightDecreasedBy(
                R.dimen.route_results_bottom_sheet_peek_height,
                R.dimen.planner_height,
                R.dimen.three_column
            ) - comparisonBarHeight

            val expandedExtraHeight = view.context.calculateHeightRelativeToScreenHeightDecreasedBy(
                R.dimen.route_results_bottom_sheet_peek_height,
                R.dimen.three_column
            ) - comparisonBarHeight

            getScrollView().setSnapOffsets(
                0,
                collapsedExtraHeight,
                expandedExtraHeight
            )

            // Worked out like the collapsed height but with the bubbles-layout dimension, and
            // again minus the comparison bar height.
            val bubblesLayoutHeight =
                view.context.calculateHeightRelativeToScreenHeightDecreasedBy(
                    R.dimen.route_results_bottom_sheet_peek_height,
                    R.dimen.planner_height,
                    R.dimen.bubbles_layout_height
                ) - comparisonBarHeight

            getScrollView().setBubbleScrollTrigger(
                bubblesLayoutHeight
            )
        }

        /**
         * Sizes the interceptor to the peek-height figure minus the comparison bar. The params are
         * assigned back so the view requests a new layout.
         */
        private fun setTouchInterceptorHeight(comparisonBarHeight: Int) {
            val height = view.context.calculateHeightRelativeToScreenHeightDecreasedBy(
                R.dimen.route_results_bottom_sheet_peek_height
            ) - comparisonBarHeight

            touchInterceptorLayout.apply {
                val layoutParams = layoutParams
                layoutParams.height = height
                this.layoutParams = layoutParams
            }
        }

        /**
         * Each subscription goes into both the shared composite and this holder's list, so bind
         * can later remove just this one.
         */
        private fun observeScrollChanges() {
            disposables.add(
                getScrollView().getScrollObservable()
                    .subscribe {
                        bottomSheetScrollSubject.onNext(it)
                    }
                    .also { boundSubscriptions.add(it) }
            )
        }

        private fun observeSnappingState() {
            disposables.add(
                getScrollView().getSnappingStateObservable()
                    .subscribe {
                        // adapterPosition is read when the state changes, not when subscribing, so
                        // the position stays current after items move.
                        bottomSheetStateSubject.onNext(
                            SegmentStateHolder(
                                it,
                                adapterPosition
                            )
                        )
                    }
                    .also { boundSubscriptions.add(it) }
            )
        }

        fun showCheckoutComponent() {
            getCheckoutComponentView()?.show()
        }

        fun hideCheckoutComponent() {
            getCheckoutComponentView()?.hide()
        }

        /**
         * Order matters here: the interceptor view must be found before its height is set, and old
         * subscriptions are removed before new ones are added, so a rebound holder never emits
         * twice per event.
         */
        open fun bind(item: RouteModel) {
            view.accessibilityDelegate = CardFocusDelegate(adapterPosition)
            val comparisonBarHeight = item.comparisonBarHeight

            // Looked up by R.id instead of ResourceIds, so both layouts must contain a view with
            // this id.
            touchInterceptorLayout = view.findViewById(R.id.touchInterceptorLayout)
            touchInterceptorLayout.setOnTouchListener(touchListener)
            setTouchInterceptorHeight(comparisonBarHeight)

            view.findViewById<View>(
                R.id.comparisonBarTopSpace
            ).visibility = item.isComparisonBarVisible.booleanToVisibility()

            configureBottomSheetHeights(comparisonBarHeight)

            // Each bind replaces this holder's two subscriptions in the shared composite. They stay
            // alive until the next bind or until disposeSubscriptions() is called.
            boundSubscriptions.forEach { disposables.remove(it) }
            boundSubscriptions.clear()
            observeSnappingState()
            observeScrollChanges()
        }

        fun scrollToTop() {
            // Delegates to the scroll view, which snaps the card back to its collapsed position.
            getScrollView().lockAndSnapToCollapsed()
        }

        fun disableTouch() {
            // Only sets the scroll view's touchEnabled flag. The interceptor layout keeps
            // forwarding its events.
            getScrollView().touchEnabled = false
        }

        fun enableTouch() {
            getScrollView().touchEnabled = true
        }
    }

    /**
     * The position is captured when the delegate is created in bindNormal. The event is still
     * passed to super, so focus handling continues as normal.
     */
    private inner class CardTitleFocusDelegate(private val position: Int) :
        View.AccessibilityDelegate() {
        override fun onRequestSendAccessibilityEvent(
            viewGroup: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                accessibilityCardTitleFocusSubject.onNext(position)
            }

            return super.onRequestSendAccessibilityEvent(viewGroup, child, event)
        }
    }

    /**
     * Installed on the card root, so an accessibility-focus event from any descendant that reaches
     * the root reports this card's position.
     */
    private inner class CardFocusDelegate(private val position: Int) : View.AccessibilityDelegate() {
        override fun onRequestSendAccessibilityEvent(
            viewGroup: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                accessibilityCardFocusSubject.onNext(position)
            }

            return super.onRequestSendAccessibilityEvent(viewGroup, child, event)
        }
    }

    /**
     * View type codes for getItemViewType and onCreateViewHolder. They only need to be different
     * from each other.
     */
    companion object {
        private const val NORMAL_ROUTE = 0
        private const val ERROR_ROUTE = 1
    }
}
