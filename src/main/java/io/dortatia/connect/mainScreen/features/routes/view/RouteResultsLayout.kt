/*
 * Hosts a horizontal paging list of route cards, a deep-link button and an error panel, and acts
 * as the view side of a routes presenter. Construction inflates the layout, wires the pager and
 * adapter callbacks to the presenter, and subscribes to the adapter's event streams. Only then
 * does it start the presenter. Presenter calls come back through the override methods, which
 * mostly look up the pager and act on one bound card or on every returned card. onDestroy releases
 * the subscriptions made here and in the adapter.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.di.addIconEnd
import app.core.di.getNotNullViewHolders
import app.core.di.getViewHolderForPosition
import app.routes.factories.RouteResultsInjector
import app.routes.factories.RoutesModule
import app.routes.presenter.RoutesPresenterContract
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.dortatia.connect.utils.ui.WeakDrawableImageSpan
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RouteResultsLayout constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), RouteDetailsView {

    @Inject lateinit var routesPresenter: RoutesPresenterContract

    /**
     * Collects the four adapter stream subscriptions made in the bind methods so onDestroy can
     * drop them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Declared above init because property initializers run in declaration order, and setUp
     * already uses the adapter.
     */
    private val adapter = RouteResultsAdapter()

    init {
        setUp(context)
    }

    @LayoutRes
    override fun View.getLayoutResourceId(): Int = R.layout.feature_results

    /**
     * Builds the injector from the main-screen component plus a module given this layout, then
     * injects routesPresenter into it.
     */
    override fun View.injectDependencies() {
        val builder = RouteResultsInjector.builder()
        builder.applicationComponent(getMainScreenComponent())
        builder.routesModule(RoutesModule(this@RouteResultsLayout))
        builder.build().inject(this@RouteResultsLayout)
    }

    /**
     * Order matters: views must be inflated before listeners look them up. routesPresenter is
     * lateinit, so it has to be injected before start() or access throws.
     */
    private fun setUp(context: Context) {
        inflate(context)
        setTransparentBackground()
        setUpListeners()
        routesPresenter.start()
    }

    /**
     * clear() disposes the bound subscriptions but keeps the container usable; the adapter's own
     * subscriptions are released separately.
     */
    override fun onDestroy() {
        disposables.clear()
        adapter.disposeSubscriptions()
    }

    override fun openActivity(intent: Intent) {
        getActivity()?.startActivity(intent)
    }

    private fun setUpListeners() {
        setUpPager()
        bindTouchEvents()
        bindRouteSelection()
        bindItemSelection()
        bindPositionChanges()
        bindPageSettled()
    }

    /**
     * Inside with, the bare adapter is the pager's property, so the layout's adapter must be
     * qualified. Page changes forward the new position, and scroll state changes forward the raw
     * RecyclerView state constant to the presenter.
     */
    private fun setUpPager() {
        with(findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)) {
            layoutManager = LinearLayoutManager(this@RouteResultsLayout.context, RecyclerView.HORIZONTAL, false)
            adapter = this@RouteResultsLayout.adapter
            addOnPageChangedListener { _, position -> routesPresenter.showRouteDuration(position) }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    routesPresenter.showRoutePrice(newState)
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        // Each adapter callback is a lambda that only forwards its argument, if any, to one
        // presenter method.
        adapter.onBookClick = { routesPresenter.showRouteError(it) }
        adapter.onRouteErrorAction = { routesPresenter.showRouteType(it) }
        adapter.onRideshareUnavailable = { routesPresenter.showRouteDetails() }
        adapter.onSearchByNotDepartNow = { routesPresenter.hideRouteDetails() }
        adapter.onSearchTimeNotSupported = { routesPresenter.showLoading() }
        adapter.onPassengerClick = { routesPresenter.showRouteIcon(it) }
        adapter.onPhoneNumberIntent = { routesPresenter.startActivityFromIntent(it) }
    }

    /**
     * Treats the argument as an adapter position; if no holder is returned for it, the safe call
     * does nothing.
     */
    override fun showErrorMessage(title: Int) {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)
            .getViewHolderForPosition<RouteResultsAdapter.RouteViewHolder>(title)
            ?.showCheckoutComponent()
    }

    override fun showErrorText(deepLinkText: String) {
        // Appends the launch icon span to the text, then slides the button in; a click goes back
        // to the presenter.
        findViewById<SlidingAnimationButton>(R.id.deepLinkButton).apply {
            text = deepLinkText.addIconEnd(WeakDrawableImageSpan(this@RouteResultsLayout.context, R.drawable.icon_launch_app), 2)
            showAnimated()
            setOnClickListener { routesPresenter.showEmptyState() }
        }
    }

    /**
     * Animated scroll, unlike showMessageRes, which jumps straight to the position.
     */
    override fun showStatusMessage(reorderedIndex: Int) {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager).smoothScrollToPosition(reorderedIndex)
    }

    override fun showMessageRes(initialIndex: Int) {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager).scrollToPosition(initialIndex)
    }

    /**
     * Hides only the pager; dismissDialog makes it visible again.
     */
    override fun showEmptyState() {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager).visibility = View.GONE
    }

    /**
     * Passes two arguments, so imageResource takes the default declared on the interface, since an
     * override cannot declare its own.
     */
    override fun showDefaultRoutesError() {
        val title = resources.getString(R.string.routes_error_title)
        val description = resources.getString(R.string.routes_error_description)
        showRouteResultsError(title, description)
    }

    /**
     * Scrolls every card holder the pager returns back to the top; if it returns null, nothing
     * happens.
     */
    override fun showLoading() {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)
            .getNotNullViewHolders<RouteResultsAdapter.RouteViewHolder>()
            ?.forEach { it.scrollToTop() }
    }

    override fun hideLoading() {
        findViewById<SlidingAnimationButton>(R.id.deepLinkButton).hideAnimated()
    }

    override fun dismissDialog() {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager).visibility = View.VISIBLE
    }

    /**
     * Re-enables touch on the one card at itemPosition, while clearRoutes disables it on all
     * returned cards.
     */
    override fun showError(itemPosition: Int) {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)
            .getViewHolderForPosition<RouteResultsAdapter.RouteViewHolder>(itemPosition)
            ?.enableTouch()
    }

    override fun clearRoutes() {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)
            .getNotNullViewHolders<RouteResultsAdapter.RouteViewHolder>()
            ?.forEach { it.disableTouch() }
    }

    override fun hideRouteResults() {
        findViewById<LinearLayout>(R.id.routesErrorLayout).visibility = View.GONE
    }

    /**
     * Shows the error panel and fills in its image, title and description; hideRouteResults hides
     * it again.
     */
    override fun showRouteResultsError(title: String, description: String, @DrawableRes imageResource: Int) {
        findViewById<LinearLayout>(R.id.routesErrorLayout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.routesErrorImage).setImageResource(imageResource)
        findViewById<TextView>(R.id.routesErrorTitleTextView).text = title
        findViewById<TextView>(R.id.routesErrorDescriptionTextView).text = description
    }

    override fun showRetryPrompt(itemPosition: Int) {
        findViewById<RecyclerViewPager>(R.id.resultsRecyclerViewPager)
            .getViewHolderForPosition<RouteResultsAdapter.RouteViewHolder>(itemPosition)
            ?.hideCheckoutComponent()
    }

    override fun showRoutes(routeList: List<RouteModel>) {
        adapter.setRouteModels(routeList)
    }

    /**
     * Forwards every touch interceptor event to the presenter unfiltered.
     */
    private fun bindTouchEvents() {
        disposables.add(adapter.touchInterceptorEvents
            .subscribe { routesPresenter.handleTouch(it) })
    }

    /**
     * distinctUntilChanged drops an event equal to the one just before it. NO_POSITION (-1) events
     * are filtered out because they carry no card index.
     */
    private fun bindRouteSelection() {
        disposables.add(adapter.bottomSheetStateChanges
            .distinctUntilChanged()
            .filter { it.index != RecyclerView.NO_POSITION }
            .subscribe { routesPresenter.showRouteItem(it.state, it.index) })
    }

    private fun bindItemSelection() {
        disposables.add(adapter.bottomSheetScrollChanges
            .subscribe { routesPresenter.showRouteStatus(it) })
    }

    private fun bindPositionChanges() {
        disposables.add(adapter.accessibilityCardFocusChanges
            .subscribe { routesPresenter.showRouteTime(it) })
    }

    private fun bindPageSettled() {
        disposables.add(adapter.accessibilityCardTitleFocusChanges
            .subscribe { routesPresenter.showRouteCount(it) })
    }

    private fun setTransparentBackground() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_transparent))
    }
}
