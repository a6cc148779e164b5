/*
 * Declares the user actions a ticket selection presenter handles, besides being startable.
 */
package app.tickets.selection

import app.di.presenters.Startable

interface TicketSelectionContract : Startable {

    fun onBackClicked()

    fun onConfirmClicked()

    fun onMinusClicked(position: Int)

    fun onPlusClicked(position: Int)

    fun onCheckChanged(position: Int)
}
