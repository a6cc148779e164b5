package app.tickets.selection

import android.content.res.Resources
import app.booking.route.ConnectRepository
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.mainScreen.features.tickets.model.CategoryModel
import io.dortatia.connect.mainScreen.features.tickets.model.MultiSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.SingleSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView
import io.reactivex.android.schedulers.AndroidSchedulers

class TicketSelectionPresenter(
    private val ticketsView: TicketsView,
    private val mainScreenInteractor: ConnectRepository,
    private val mainScreenRouter: MainScreenRouter,
    private val resources: Resources,
    private val ticketModelMapper: BaseTicketMapper<List<TicketModel>>,
    dialogHelper: DialogManager
) : MainScreenFeature(ticketsView, mainScreenRouter, dialogHelper),
    TicketSelectionContract {

    private var tickets = listOf<TicketModel>()
    /**
     * Global passenger cap. It is 3 until observeSelectedIndex emits, and it is reset to 3 on each
     * feature start.
     */
    private var maxPassengers: Int = 3

    override fun start() {
        super.start()
        subscribeTickets()
        subscribePassengers()
        subscribeScrollToTop()
    }

    override fun onFeatureStarted() {
        tickets = emptyList()
        maxPassengers = 3
        ticketsView.showTickets(tickets)
    }

    override fun onBackClicked() = mainScreenRouter.hideTariffs()

    override fun onConfirmClicked() {
        // A checked single-select tariff is sent as one passenger. Multi-select tariffs are sent
        // even with zero.
        val selectedTickets = HashMap<String, Int>()
        for (ticket in getSingleSelectTickets()) {
            if (ticket.isSelected) {
                selectedTickets[ticket.tariffId] = 1
            }
        }
        for (ticket in getMultiSelectTickets()) {
            selectedTickets[ticket.tariffId] = ticket.numberSelected
        }
        mainScreenInteractor.selectedTickets = selectedTickets
        mainScreenRouter.showTicketInfo()
    }

    override fun onCheckChanged(position: Int) {
        // Unchecks every checkbox row first so that only one stays selected.
        getSingleSelectTickets().forEach { ticket -> updateSingleSelectModel(ticket, false) }
        // Position 0 is the header, so checkbox rows start at position 1 in the full list.
        val singleSelectModel = getSingleSelectTickets()[position - 1]
        updateSingleSelectModel(singleSelectModel, true)
        mainScreenInteractor.primaryTariffId = singleSelectModel.tariffId
        updateButtonStates()
        announceTicket(position)
    }

    override fun onPlusClicked(position: Int) {
        val ticketIndex = position.toMultiSelectIndex()
        val multiSelectModel = getMultiSelectTickets()[ticketIndex]
        incrementPassengers(multiSelectModel)
        // Totals have changed, so plus and minus enablement is recomputed for every counter.
        updateButtonStates()
        announceTicket(position)
    }

    override fun onMinusClicked(position: Int) {
        val ticketIndex = position.toMultiSelectIndex()
        val multiSelectModel = getMultiSelectTickets()[ticketIndex]
        decrementPassengers(multiSelectModel)
        updateButtonStates()
        announceTicket(position)
    }

    // Skips the header and the single-select tickets listed before the multi-select ones
    private fun Int.toMultiSelectIndex() = if (getSingleSelectTickets().isNotEmpty()) this - (getSingleSelectTickets().size) - 1 else this

    private fun updateSingleSelectModel(model: SingleSelectTicketModel, shouldBeSelected: Boolean) {
        model.isSelected = shouldBeSelected
        val tariffSelected = resources.getString(R.string.tariff_selection_selected)
        val tariffNotSelected = resources.getString(R.string.tariff_selection_not_selected)
        model.checkButtonContentDescription = if (model.isSelected) {
            tariffSelected
        } else {
            tariffNotSelected
        }
    }

    private fun getMultiSelectTickets(): List<MultiSelectTicketModel> = tickets.filterIsInstance<MultiSelectTicketModel>()

    private fun getSingleSelectTickets(): List<SingleSelectTicketModel> = tickets.filterIsInstance<SingleSelectTicketModel>()

    /**
     * Each checked single-select row adds one. For example, two counters at 1 plus a checked row
     * give 3, which reaches the default cap.
     */
    private fun getTotalSelectedPassengers(): Int = getMultiSelectTickets().sumBy { ticket -> ticket.numberSelected } + getSingleSelectTickets().count { ticket -> ticket.isSelected }

    private fun canIncrease(model: MultiSelectTicketModel): Boolean {
        val totallySelectedPassengers = getTotalSelectedPassengers()
        // Both the global cap and the category maximum must still have room.
        return totallySelectedPassengers < maxPassengers && countSelectedInCategory(model.category) < model.category.maximumPassengers
    }

    private fun countSelectedInCategory(model: CategoryModel): Int = getMultiSelectTickets().filter { it.category.id == model.id }.sumBy { it.numberSelected }

    /**
     * Keeps at least one passenger overall, keeps the category above its minimum, and keeps this
     * counter above zero.
     */
    private fun canDecrease(model: MultiSelectTicketModel): Boolean = getTotalSelectedPassengers() > 1 && countSelectedInCategory(model.category) > model.category.minimumPassengers && model.numberSelected > 0

    private fun incrementPassengers(model: MultiSelectTicketModel) {
        model.numberSelected++
        updateMultiSelectTexts(model)
    }

    private fun decrementPassengers(model: MultiSelectTicketModel) {
        model.numberSelected--
        updateMultiSelectTexts(model)
    }

    private fun updateMultiSelectTexts(model: MultiSelectTicketModel) {
        // Uses the same wording rules as the mapper, so edited rows match freshly mapped ones.
        val singleContentDescription = if (model.numberSelected == 1) resources.getString(R.string.one_passenger_content_description)
        else resources.getQuantityString(R.plurals.numberOfPassengers, model.numberSelected, model.numberSelected)
        model.accessibilityAnnouncement = resources.getString(R.string.number_of_passengers_changed, singleContentDescription)
        model.numberOfTicketsContentDescription = resources.getString(R.string.number_of_passengers_selected, singleContentDescription)
    }

    private fun subscribePassengers() {
        mainScreenInteractor.observeSelectedIndex()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { maxPassengers -> this.maxPassengers = maxPassengers }
            .addToDisposables()
    }

    private fun subscribeScrollToTop() {
        mainScreenRouter.ticketInfoClicks()
            .subscribe { ticketsView.showEmptyState() }
            .addToDisposables()
    }

    private fun subscribeTickets() {
        mainScreenInteractor.observeTickets(ticketModelMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tickets ->
                this.tickets = tickets
                // Mapped models carry no button enablement, so it is computed before the list is
                // shown.
                updateButtonStates()
                // An empty emission leaves the loading indicator visible.
                if (this.tickets.isNotEmpty()) ticketsView.hideLoading()
            }
            .addToDisposables()
    }

    private fun updateButtonStates() {
        getMultiSelectTickets().forEach { multiSelectModel ->
            multiSelectModel.minusButtonEnabled = canDecrease(multiSelectModel)
            multiSelectModel.plusButtonEnabled = canIncrease(multiSelectModel)
        }
        ticketsView.showTickets(tickets)
    }

    private fun announceTicket(ticketIndex: Int) {
        // ticketIndex is a full-list position with the header included. The announcement text is
        // sent out through showError.
        ticketsView.showError(tickets[ticketIndex].accessibilityAnnouncement)
    }
}
