/*
 * Heading row in the ticket list, typed HEADER, whose accessibility announcement defaults to
 * empty.
 */
package io.dortatia.connect.mainScreen.features.tickets.model

data class TicketHeaderModel(
    override val id: Long,
    override var type: TicketTypeEnum = TicketTypeEnum.HEADER,
    override val title: String,
    override var accessibilityAnnouncement: String = "",
) : TicketModel
