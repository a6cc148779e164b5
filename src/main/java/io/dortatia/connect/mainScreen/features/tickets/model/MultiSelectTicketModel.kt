/*
 * Mutable state for a ticket row whose count the user picks, holding the selected number, its
 * category limits and whether minus and plus are enabled.
 */
package io.dortatia.connect.mainScreen.features.tickets.model

data class MultiSelectTicketModel(
    override val id: Long,
    override var type: TicketTypeEnum = TicketTypeEnum.MULTI_SELECT,
    override val title: String,
    override var accessibilityAnnouncement: String,
    var numberOfTicketsContentDescription: String,
    val subtitle: String,
    val disclaimer: String,
    var numberSelected: Int,
    val tariffId: String,
    val category: CategoryModel,
    var minusButtonEnabled: Boolean = false,
    var plusButtonEnabled: Boolean = true
) : TicketModel
