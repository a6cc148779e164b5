/*
 * Declares the calls a tickets screen must support: showing a ticket list, an empty state or an
 * error message, and ending loading.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface TicketsView : MainScreenComponentHost {
    fun showTickets(ticketModels: List<TicketModel>)

    fun showEmptyState()

    fun showError(message: String)

    fun hideLoading()
}
