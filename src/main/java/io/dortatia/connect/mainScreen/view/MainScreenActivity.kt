/*
 * Hosts the main screen: it builds its Dagger component, injects the presenter, sets up a
 * transparent toolbar and a side drawer, forwards lifecycle events to the embedded MapView, and
 * passes drawer, menu, back, focus and intent-extra events to mainScreenPresenter. In the other
 * direction it implements MainScreenView, where each callback finds one child layout, the drawer
 * or the toolbar by id and makes a single show, hide or animation call on it, or starts another
 * activity. A static instance count lets createIntent choose between reusing a running instance
 * and starting a fresh task.
 */
package io.dortatia.connect.mainScreen.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.maps.MapView

import app.core.network.client.NavigatorFactory
import app.core.di.setAccessibilityClickAction
import app.di.presenters.MainScreenFeatureView
import app.connect.core.di.providers.DaggerMainScreenComponent
import app.di.providers.MainScreenComponent
import app.di.providers.MainScreenModule
import app.location.di.LocationModule
import app.payments.di.PaymentsModule

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteLayout
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesLayout
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixLayout
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout
import io.dortatia.connect.mainScreen.features.planner.view.PlannerLayout
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateLayout
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout
import io.dortatia.connect.mainScreen.features.timePicker.view.TimePickerLayout
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackLayout
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentActivity
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity

import java.util.ArrayList

import javax.inject.Inject

class MainScreenActivity : BaseActivity(), MainScreenView {

    companion object {

        // Instances between onCreate and onDestroy; isActive while at least one is
        private var instances = 0

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, MainScreenActivity::class.java)
            // With an instance alive, CLEAR_TOP plus SINGLE_TOP brings it forward and delivers the
            // intent to onNewIntent instead of creating another one; with none, CLEAR_TASK plus
            // NEW_TASK clears the task and starts a fresh instance.
            intent.flags = if (isActive()) Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP else Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            return intent
        }

        fun createIntent(context: Context, intentExtras: Bundle?): Intent {
            val intent = Intent(context, MainScreenActivity::class.java)
            // Unlike the one-argument version, this ignores isActive and always uses NEW_TASK with
            // CLEAR_TOP; null extras leave the intent without extras.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (intentExtras != null) {
                intent.putExtras(intentExtras)
            }
            return intent
        }

        fun isActive(): Boolean = instances > 0
    }

    /**
     * The getter looks the toolbar up on every access instead of keeping a reference.
     */
    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar)

    /**
     * Built on first access, which is injectDependencies in onCreate; the modules receive this
     * activity, so the component belongs to this instance.
     */
    val mainScreenComponent: MainScreenComponent by lazy {
        DaggerMainScreenComponent.builder()
            .applicationComponent(applicationComponent)
            .mainScreenModule(MainScreenModule(this))
            .locationModule(LocationModule(this))
            .paymentsModule(PaymentsModule(this))
            .networkNavigatorModule(NavigatorFactory(this))
            .build()
    }

    /**
     * Set by injectDependencies; as a lateinit property, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var mainScreenPresenter: MainScreenFeatureView

    private fun setUpMenuAccessibility() {
        val menuIconContentDescription = getString(R.string.menu_button_content_description)
        toolbar.setNavigationContentDescription(menuIconContentDescription)
        val menuButtons = ArrayList<View>()
        // Toolbar gives no handle to its navigation button, so the button is found by matching the
        // content description assigned just above.
        toolbar.findViewsWithText(
            menuButtons,menuIconContentDescription,View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
        )
        menuButtons.firstOrNull()
            ?.setAccessibilityClickAction(R.string.menu_button_accessibility_action)
        // The click action is set on every version, but traversal order only from M upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        // Makes accessibility traversal reach the menu button after userFeedbackLayout.
        menuButtons.firstOrNull()?.accessibilityTraversalAfter = R.id.userFeedbackLayout
    }

    private fun setUpDrawer() {
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawerLayout),
            toolbar,
            0,
            0
        )

        with(toggle) {
            // With the drawer indicator off, the toggle shows the custom icon and passes
            // navigation clicks to the listener below instead of opening the drawer, so the
            // presenter decides what happens through hideNoNetwork.
            setDrawerIndicatorEnabled(false)
            setHomeAsUpIndicator(R.drawable.button_sidemenu)
            syncState()
            setToolbarNavigationClickListener { mainScreenPresenter.hideNoNetwork() }
        }

        // Every callback forwards to the toggle to keep its state in step; closing also calls
        // showTicketInfoScreen and opening also calls showError on the presenter.
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                toggle.onDrawerClosed(drawerView)
                mainScreenPresenter.showTicketInfoScreen()
            }

            override fun onDrawerOpened(drawerView: View) {
                toggle.onDrawerOpened(drawerView)
                mainScreenPresenter.showError()
            }

            override fun onDrawerStateChanged(newState: Int) {
                toggle.onDrawerStateChanged(newState)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                toggle.onDrawerSlide(drawerView, slideOffset)
            }
        })
    }

    private fun setUpToolbar() {
        val transparent = ContextCompat.getColor(this, R.color.background_transparent)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(transparent)

        val v = findViewById<View>(R.id.toolbar)
        val minHeight = resources.getDimensionPixelSize(R.dimen.seven_and_a_half_column)
        v.setMinimumHeight(minHeight)
        setSupportActionBar(toolbar)
    }

    private fun injectDependencies() {
        mainScreenComponent.inject(this)
    }

    /**
     * Each MainScreenView method below resolves its target by id on every call and makes one call
     * on it, so read the body to know which layout a method touches; for example showLoading shows
     * timePickerLayout and hideProgress hides it.
     */
    override fun showLoading() {
        findViewById<TimePickerLayout>(R.id.timePickerLayout).show()
    }

    override fun hideLoading() {
        // bubblesLayout has four entry points: slideOut here, slideIn in showWelcome, hide in
        // clearFields and show in dismissKeyboard.
        findViewById<BubblesLayout>(R.id.bubblesLayout).slideOut()
    }

    override fun showEmptyState() {
        findViewById<TermsUpdateLayout>(R.id.termsUpdateLayout).hide()
    }

    /**
     * plannerLayout is reached from eight methods: collapse animation or preparation with the
     * given value, expand animation with selectTab's value, reset to expanded, animated show or
     * hide, and plain show or hide.
     */
    override fun showTitleRes(milesDivider: Int) {
        findViewById<PlannerLayout>(R.id.plannerLayout).animateToCollapsed(milesDivider)
    }

    /**
     * userFeedbackLayout gets its feedback-specific calls here and in openPaymentScreen, while
     * navigateBack uses plain hide.
     */
    override fun hideUserFeedback() {
        findViewById<UserFeedbackLayout>(R.id.userFeedbackLayout).hideUserFeedback()
    }

    override fun showMessageRes(messageRes: Int) {
        findViewById<PlannerLayout>(R.id.plannerLayout).prepareCollapsed(messageRes)
    }

    override fun showRetry() {
        // Locked closed, the drawer cannot be opened by swiping; showProgress unlocks it again.
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun showProgress() {
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun dismissDialog() {
        findViewById<RouteResultsLayout>(R.id.routeResultsLayout).hide()
    }

    override fun hideProgress() {
        findViewById<TimePickerLayout>(R.id.timePickerLayout).hide()
    }

    override fun showContent() {
        findViewById<WelvaNixLayout>(R.id.welvaNixLayout).hide()
    }

    override fun hideContent() {
        val v = findViewById<View>(R.id.toolbar)
        // Toolbar visibility is changed only here and in showRefresh, each time with a raw value.
        v.setVisibility(0)
    }

    override fun openPaymentScreen() {
        findViewById<UserFeedbackLayout>(R.id.userFeedbackLayout).showUserFeedback()
    }

    override fun refreshPayments() {
        findViewById<PlannerLayout>(R.id.plannerLayout).hideWithAnimation()
    }

    override fun showSnackbar() {
        findViewById<QuariRixLayout>(R.id.quariRixLayout).show()
    }

    override fun finishScreen() {
        findViewById<OptionsLayout>(R.id.optionsLayout).show()
    }

    override fun hideTickets() {
        findViewById<TicketsLayout>(R.id.ticketsLayout).hide()
    }

    override fun clearFields() {
        findViewById<BubblesLayout>(R.id.bubblesLayout).hide()
    }

    override fun requestFocus() {
        findViewById<EvdeRelLayout>(R.id.evdeRelLayout).show()

    }

    override fun hideKeyboard() {
        findViewById<RideLayout>(R.id.rideLayout).hide()
    }

    override fun showNetworkError() {
        findViewById<RouteResultsLayout>(R.id.routeResultsLayout).show()
    }

    override fun navigateBack() {
        findViewById<UserFeedbackLayout>(R.id.userFeedbackLayout).hide()
    }

    override fun showDialog() {
        findViewById<AutocompleteLayout>(R.id.autocompleteLayout).hide()
    }

    override fun reloadData() {
        // reloadData, enableSubmit and showMessage each start a fixed activity built by that
        // class's createIntent; handleIntent starts whatever intent it is given.
        startActivity(MLoginPaymentActivity.createIntent(this))
    }

    override fun openMap() {
        findViewById<AutocompleteLayout>(R.id.autocompleteLayout).show()
    }

    override fun scrollToTop() {
        findViewById<TermsUpdateLayout>(R.id.termsUpdateLayout).show()
    }

    override fun initialize() {
        // The only place the activity finishes itself, since onBackPressed does not call super.
        finish()
    }

    override fun showWelcome() {
        findViewById<BubblesLayout>(R.id.bubblesLayout).slideIn()
    }

    override fun showPrompt() {
        findViewById<ActiveRideCardLayout>(R.id.activeRideCardLayout).hide()
    }

    override fun showSuccess() {
        findViewById<EvdeRelLayout>(R.id.evdeRelLayout).hide()
    }

    override fun enableSubmit() {
        startActivity(PaymentListScreenActivity.createIntent(this))
    }

    override fun disableSubmit() {
        // Opens the drawer at the gravity value passed; showBanner closes every open drawer.
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(8388611)
    }

    override fun showBanner() {
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
    }

    override fun handleIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun showMessage(titleRes: Int, url: String) {
        startActivity(WebViewManagementActivity.createIntent(this, titleRes, url))
    }

    override fun showOffline() {
        findViewById<WelvaNixLayout>(R.id.welvaNixLayout).show()
    }

    override fun hideBanner() {
        findViewById<PlannerLayout>(R.id.plannerLayout).showWithAnimation()
    }

    override fun toggleMenu() {
        findViewById<PlannerLayout>(R.id.plannerLayout).resetToExpanded()
    }

    override fun showRationale() {
        findViewById<PlannerLayout>(R.id.plannerLayout).hide()
    }

    override fun showSpinner() {
        findViewById<PlannerLayout>(R.id.plannerLayout).show()
    }

    override fun hideSpinner() {
        findViewById<RideLayout>(R.id.rideLayout).show()
    }

    override fun openSettings() {
        findViewById<OptionsLayout>(R.id.optionsLayout).hide()
    }

    override fun showRefresh() {
        val v = findViewById<View>(R.id.toolbar)
        v.setVisibility(8)
    }

    override fun hideRefresh() {
        findViewById<QuariRixLayout>(R.id.quariRixLayout).hide()
    }

    override fun refreshView() {
        findViewById<TicketsLayout>(R.id.ticketsLayout).show()
    }

    override fun selectTab(tabPositionId: Int) {
        findViewById<PlannerLayout>(R.id.plannerLayout).animateToExpanded(tabPositionId)
    }

    override fun dismissKeyboard() {
        findViewById<BubblesLayout>(R.id.bubblesLayout).show()
    }

    override fun onBackPressed() {
        // Back goes wholly to the presenter; without a call to super, pressing back never closes
        // the activity on its own.
        mainScreenPresenter.showProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_screen)

        // Injection must come before presenter.start below, and setUpDrawer's listeners read the
        // presenter whenever they fire.
        injectDependencies()
        setUpToolbar()
        setUpDrawer()

        // MapView needs each lifecycle event passed on by hand; this class forwards onCreate,
        // onStart, onResume, onPause, onStop, onDestroy, onLowMemory and onSaveInstanceState.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)

        mainScreenPresenter.start()
        // The count rises only after the presenter has started. Extras go to the presenter only
        // after start; a launch without extras skips that step.
        instances++

        val extras = getIntent().getExtras()
        if (extras != null) {
            mainScreenPresenter.handleIntentExtras(extras)
        }
    }

    override fun onDestroy() {
        // Once no instance remains, createIntent stops reusing one.
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
        mainScreenPresenter.showNoNetwork()
        // The count drops last, after the map and presenter have been told, so isActive stays true
        // until then.
        instances--
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        // Reached when createIntent reuses a running instance; extras go to the presenter as in
        // onCreate, but start is not called again.
        super.onNewIntent(intent)
        val extras = intent.extras
        if (extras != null) {
            mainScreenPresenter.handleIntentExtras(extras)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item triggers hideNoNetwork, the same call as the toolbar navigation click,
            // and super's result is still returned.
            mainScreenPresenter.hideNoNetwork()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
        // The presenter hears of pausing through showRetry, after the map has paused.
        mainScreenPresenter.showRetry()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()

        // Runs on every resume, so the menu button is found and its accessibility setup reapplied
        // each time.
        setUpMenuAccessibility()

        // The presenter hears of resuming through hideTicketInfoScreen, after the map and
        // accessibility setup.
        mainScreenPresenter.hideTicketInfoScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.mapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.mapView).onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The presenter learns about focus changes before super handles them.
        mainScreenPresenter.setVisible(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }
}
