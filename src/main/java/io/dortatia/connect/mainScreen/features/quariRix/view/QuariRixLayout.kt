/*
 * Builds the booked-rides screen as a custom view that a presenter drives through showLoading,
 * showRides and hideLoading. On construction it inflates its layout, styles the background and
 * toolbar, and wires the list adapter's click callbacks to the presenter before starting it.
 * Loading is revealed only after a 500 ms delay held in loadingDisposable. hideLoading and
 * detaching from the window both cancel that delay. A delay cut short by detaching is restarted
 * when the view is attached again.
 */
package io.dortatia.connect.mainScreen.features.quariRix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import app.common.screens.main.features.upcomingrides.di.UpcomingRidesComponentFactory
import app.quaririx.di.QuariRixModule
import app.quaririx.presenter.QuariRixPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel
import kotlinx.android.synthetic.main.feature_upcoming_rides.view.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class QuariRixLayout : ConstraintLayout, QuariRixView {

    /**
     * Both injected fields are read in initialize(), so injection must be complete by then or
     * lateinit access throws.
     */
    @Inject
    lateinit var quariRixPresenter: QuariRixPresenter
    @Inject
    lateinit var quariRixAdapter: QuariRixAdapter

    /**
     * Non-null only while a delayed loading reveal is pending or was interrupted by detaching; it
     * is cleared once the reveal runs or loading is hidden.
     */
    private var loadingDisposable: io.reactivex.disposables.Disposable? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        // Runs first because the toolbar and list are synthetic view lookups that exist only after
        // the layout is inflated.
        inflate(context)
        applyBackgroundColor()
        setupToolbar()
        setupAdapter()
        quariRixPresenter.start()
    }

    private fun applyBackgroundColor() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_light))
    }

    private fun setupAdapter() {
        configureRecyclerView()
        quariRixRecyclerView.adapter = quariRixAdapter
        // Each callback forwards the clicked item unchanged to the matching presenter action.
        quariRixAdapter.onItemClick = { quariRixPresenter.bookRide(it) }
        quariRixAdapter.onCancelClick = { quariRixPresenter.cancelRide(it) }
        quariRixAdapter.onDismissClick = { quariRixPresenter.dismissRide(it) }
        setAccessibilityDelegate(quariRixRecyclerView)
    }

    private fun configureRecyclerView() {
        // Must be called before the adapter is attached to the RecyclerView, because
        // RecyclerView.Adapter throws if stable ids change while observers are registered.
        quariRixAdapter.setHasStableIds(true)
        val layoutManager = object : LinearLayoutManager(context) {
            // Lets the item animator animate rows that move in from outside the visible area when
            // the list changes.
            override fun supportsPredictiveItemAnimations() = true
        }
        quariRixRecyclerView.layoutManager = layoutManager
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.setChangeDuration(500)
        quariRixRecyclerView.itemAnimator = defaultItemAnimator
    }

    private fun setupToolbar() {
        val toolbar = quariRixToolbar as Toolbar
        toolbar.title = resources.getString(R.string.booked_rides)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.icon_close_light, null)
        toolbar.setNavigationOnClickListener { quariRixPresenter.openMainScreen() }
        toolbar.navigationContentDescription = resources.getString(R.string.back)
    }

    private fun setAccessibilityDelegate(recyclerView: RecyclerView) {
        recyclerView.setAccessibilityDelegateCompat(
                object : RecyclerViewAccessibilityDelegate(recyclerView) {
                    override fun getItemDelegate(): AccessibilityDelegateCompat {
                        return object : RecyclerViewAccessibilityDelegate.ItemDelegate(this) {
                            // Labels each item's click action as "see details" for screen readers.
                            override fun onInitializeAccessibilityNodeInfo(
                                    host: View,
                                    info: AccessibilityNodeInfoCompat) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                // Reusing the ACTION_CLICK id replaces the spoken label of the
                                // existing click action instead of adding a second action.
                                val customClick = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                        AccessibilityNodeInfoCompat.ACTION_CLICK, host.context.getString(R.string.see_details_action))
                                info.addAction(customClick)
                            }
                        }
                    }
                })
    }

    override fun showLoading() {
        // Cancels any earlier timer, so repeated calls restart the 500 ms wait rather than
        // stacking reveals.
        loadingDisposable?.dispose()
        // The delay keeps quick loads from flashing the loading view, and observeOn moves the
        // callback to the main thread because it touches views.
        loadingDisposable = io.reactivex.Single.just(Unit).delay(500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { _ ->
            loadingDisposable = null
            quariRixEmptyLayout.visibility = View.VISIBLE
            quariRixEmptyLayout.animate().setDuration(500).alpha(1f)
        }
    }

    override fun showRides(upcomingRideModels: List<UpcomingRideModel>) {
        quariRixAdapter.setRides(upcomingRideModels)
    }

    override fun hideLoading() {
        loadingDisposable?.dispose()
        loadingDisposable = null
        // Resetting alpha to 0 makes the next reveal fade in from fully transparent.
        quariRixEmptyLayout.alpha = 0.0f
        quariRixEmptyLayout.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching disposes the timer without clearing the field, so a non-null value here means
        // a reveal was interrupted; it restarts with a fresh 500 ms wait.
        if (loadingDisposable != null) showLoading()
    }

    override fun onDetachedFromWindow() {
        loadingDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    override fun View.injectDependencies() {
        UpcomingRidesComponentFactory.builder()
                .mainScreenComponent(getMainScreenComponent())
                .module(QuariRixModule(this@QuariRixLayout))
                .build()
                .inject(this@QuariRixLayout)
    }

    override fun View.getLayoutResourceId() = R.layout.feature_upcoming_rides
}
