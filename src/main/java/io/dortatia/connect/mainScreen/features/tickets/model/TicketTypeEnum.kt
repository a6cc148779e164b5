package io.dortatia.connect.mainScreen.features.tickets.model

/**
 * order sorts the ticket rows: checkbox rows come before counter rows.
 */
enum class TicketTypeEnum(val order: Int) {
    HEADER(0), SINGLE_SELECT(1), SINGLE_SELECT_LAST(2), MULTI_SELECT(3)
}
