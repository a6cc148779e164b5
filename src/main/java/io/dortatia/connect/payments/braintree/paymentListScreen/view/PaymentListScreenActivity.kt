/*
 * Shows the saved payment methods in a list that has a selection mode and an edit (removal) mode.
 * Every row tap, menu action and resume event is forwarded to an injected presenter, which redraws
 * the screen through the view callbacks below. onCreate injects dependencies, inflates the layout,
 * wires the toolbar and adapters, then starts the flow. The menu is captured in
 * onCreateOptionsMenu, and the presenter is told once it exists. Both adapters receive the same
 * list, and switching mode swaps which adapter the RecyclerView uses, so neither has to reload.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.network.client.NavigatorFactory
import app.payments.di.PaymentsModule
import app.payments.list.component.DaggerPaymentListComponent
import app.payments.list.component.PaymentListModule
import app.payments.list.module.PaymentListView
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentScreenActivity
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment_list_screen.*

class PaymentListScreenActivity : BaseActivity(), PaymentMethodListView {

    // Filled by injectDependencies; reading it before that throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var paymentListScreenPresenter: PaymentListView

    // Both adapters hold the same items; showEditMode and showSelectionMode switch the
    // RecyclerView between them.
    private val paymentMethodsAdapter = PaymentMethodSelectionAdapter()
    private val deletablePaymentMethodsAdapter = PaymentMethodRemovalAdapter()
    // Null until onCreateOptionsMenu runs; until then the safe calls in the mode methods skip the
    // menu items, while the adapter swap still happens.
    private var menu: Menu? = null

    companion object {

        /**
         * Builds a plain intent with no extras; the screen loads its data through the presenter.
         */
        fun createIntent(context: Context) = Intent(context, PaymentListScreenActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before startPaymentFlow, because the presenter is a lateinit property set only
        // by injection.
        injectDependencies()
        setupContent()
        paymentListScreenPresenter.startPaymentFlow()
    }

    private fun setupRecyclerView() {
        val recyclerLayoutManager = LinearLayoutManager(applicationContext)

        paymentMethodsRecyclerView.layoutManager = recyclerLayoutManager
        paymentMethodsRecyclerView.adapter = paymentMethodsAdapter

        // The selection adapter reports a chosen payment method and the removal adapter a delete
        // request; each passes what it reports straight to the presenter.
        paymentMethodsAdapter.selectionListener = { paymentListScreenPresenter.onPaymentMethodSelected(it) }
        deletablePaymentMethodsAdapter.removalListener = { paymentListScreenPresenter.onDeletePaymentMethodClicked(it) }

        // Add rows are handled in the base adapter, so both adapters forward the chosen type to
        // the same presenter call, and adding works in either mode.
        paymentMethodsAdapter.onItemSelected = { paymentListScreenPresenter.onPaymentMethodTypeSelected(it) }
        deletablePaymentMethodsAdapter.onItemSelected = { paymentListScreenPresenter.onPaymentMethodTypeSelected(it) }
    }

    private fun setupToolbar() {
        // The view is cast to the AppCompat Toolbar that setSupportActionBar requires.
        setSupportActionBar(toolbar as Toolbar)

        // supportActionBar is nullable, hence the safe calls inside with.
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
            this?.title = getString(R.string.payment_methods)
        }
    }

    private fun setupContent() {
        setContentView(R.layout.activity_payment_list_screen)

        setupToolbar()
        setupRecyclerView()
    }

    private fun injectDependencies() {
        // Builds the graph from the application component plus modules bound to this activity,
        // then fills the @Inject field.
        DaggerPaymentListComponent.builder()
            .setCoreComponent(applicationComponent)
            .setUseCaseModule(PaymentsModule(this))
            .setPaymentListModule(PaymentListModule(this))
            .setPaymentModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu

        menuInflater.inflate(R.menu.menu_payment_list_screen, menu)

        // Runs after inflation, so any showEditMode, showSelectionMode or hideEditActions call the
        // presenter makes from here finds the menu items.
        paymentListScreenPresenter.onMenuCreated()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> paymentListScreenPresenter.closeScreen()
            R.id.done -> paymentListScreenPresenter.onDoneClicked()
            R.id.edit -> paymentListScreenPresenter.onEditClicked()
        }

        // The result from super is returned for every id, including the three handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Fires on every return to this screen, including after the add-card screen finishes,
        // giving the presenter a point to refresh.
        paymentListScreenPresenter.onResume()
    }

    // Ends with edit hidden and done shown; the RecyclerView switches to the removal adapter
    // without reloading items.
    override fun showEditMode() {
        hideEditActions()
        menu?.findItem(R.id.edit)?.isVisible = false
        menu?.findItem(R.id.done)?.isVisible = true
        paymentMethodsRecyclerView.adapter = deletablePaymentMethodsAdapter
    }

    // Hides both actions and leaves the current adapter in place.
    override fun hideEditActions() {
        menu?.findItem(R.id.edit)?.isVisible = false
        menu?.findItem(R.id.done)?.isVisible = false
    }

    override fun closeScreen() = finish()

    // Both adapters get the same list, so switching mode shows current data; each adapter redraws
    // fully via notifyDataSetChanged.
    override fun showPaymentMethods(paymentMethodItemModelList: List<PaymentMethodItemModel>) {
        paymentMethodsAdapter.updateItems(paymentMethodItemModelList)
        deletablePaymentMethodsAdapter.updateItems(paymentMethodItemModelList)
    }

    // Starts the add-card screen on top of this one; coming back triggers onResume.
    override fun openAddCardScreen() = startActivity(AddPaymentScreenActivity.createIntent(this))

    // Mirror of showEditMode: edit is shown, done is hidden, and the selection adapter is
    // restored.
    override fun showSelectionMode() {
        menu?.findItem(R.id.edit)?.isVisible = true
        menu?.findItem(R.id.done)?.isVisible = false
        paymentMethodsRecyclerView.adapter = paymentMethodsAdapter
    }
}
