/*
 * Ticket row contract in which type and accessibility announcement can be set, while id and title
 * are read-only.
 */
package io.dortatia.connect.mainScreen.features.tickets.model

interface TicketModel {
    val id: Long
    var type: TicketTypeEnum
    val title: String
    var accessibilityAnnouncement: String
}
