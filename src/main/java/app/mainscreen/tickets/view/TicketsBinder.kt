/*
 * Single method that binds a TicketsLayout; the interface holds no state.
 */
package app.mainscreen.tickets.view

import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout

interface TicketsBinder { fun bind(ticketsLayout: TicketsLayout) }
