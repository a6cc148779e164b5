/*
 * Hosts the ticket selection screen: a ticket list plus save and close buttons whose taps, like
 * each row's check, minus and plus taps, are forwarded to the injected presenter. Setup runs once
 * from init, starting the presenter last; the TicketsView callbacks replace the list contents,
 * toggle its visibility or announce an error.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.di.setAccessibilityClickAction
import app.mainscreen.tickets.view.TicketsInjectorImpl
import app.mainscreen.tickets.view.TicketsModule
import app.tickets.selection.TicketSelectionContract
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_tickets.view.*

class TicketsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs),
    TicketsView {

    @Inject
    lateinit var ticketsPresenter: TicketSelectionContract
    @Inject
    lateinit var ticketsAdapter: TicketAdapter

    init {
        setUp(context)
    }

    private fun configureBackground() {
        setBackgroundResource(R.color.background_primary)
        // Clickable and focusable so the layout consumes touches itself; accessibility is off for
        // this view only, not its children.
        isClickable = true
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun setUpTicketsList() {
        // Must come before the adapter is attached; RecyclerView rejects the change once observers
        // are registered.
        ticketsAdapter.setHasStableIds(true)
        ticketsRecyclerView.layoutManager = LinearLayoutManager(context)
        ticketsRecyclerView.adapter = ticketsAdapter
        ticketsAdapter.onCheckClick = { ticketsPresenter.onCheckChanged(it) }
        ticketsAdapter.onMinusClick = { ticketsPresenter.onMinusClicked(it) }
        ticketsAdapter.onPlusClick = { ticketsPresenter.onPlusClicked(it) }
    }

    private fun setUp(context: Context) {
        inflate(context)
        configureBackground()
        setUpButtons()
        // Runs after the adapter and callbacks are attached, so anything shown on start reaches
        // the list.
        ticketsPresenter.start()
        closeTicketsButton.setAccessibilityClickAction(R.string.close)
    }

    private fun setUpButtons() {
        setUpTicketsList()
        saveTicketsButton.setOnClickListener { ticketsPresenter.onConfirmClicked() }
        closeTicketsButton.setOnClickListener { ticketsPresenter.onBackClicked() }
    }

    override fun showTickets(ticketModels: List<TicketModel>) {
        ticketsAdapter.ticketModels = ticketModels
    }

    override fun showEmptyState() {
        ticketsRecyclerView.visibility = View.GONE
    }

    override fun showError(selectionTitle: String) {
        // Errors are only spoken via accessibility, not shown as text.
        announceForAccessibility(selectionTitle)
    }

    override fun hideLoading() {
        ticketsRecyclerView.visibility = View.VISIBLE
    }

    override fun View.injectDependencies() {
        // Builds the injector with this layout as the module's view and binds it, filling the
        // @Inject fields.
        TicketsInjectorImpl.builder()
            .appComponent(getMainScreenComponent())
            .ticketsModule(TicketsModule(this@TicketsLayout))
            .build()
            .bind(this@TicketsLayout)
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_tickets
}
