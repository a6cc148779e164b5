/*
 * Describes one selectable ticket row: its type defaults to SINGLE_SELECT, and the mutable
 * isSelected and accessibility strings can change after creation.
 */
package io.dortatia.connect.mainScreen.features.tickets.model

data class SingleSelectTicketModel(
    override val id: Long,
    override var type: TicketTypeEnum = TicketTypeEnum.SINGLE_SELECT,
    override val title: String,
    override var accessibilityAnnouncement: String,
    var checkButtonContentDescription: String,
    val subtitle: String = "",
    val disclaimer: String = "",
    var isSelected: Boolean = false,
    val tariffId: String,
    public val accessibilityActionResId: Int,
) : TicketModel
