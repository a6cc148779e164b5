package io.dortatia.connect.mainScreen.features.tickets.model

enum class TicketTypeEnum {
    HEADER, SINGLE_SELECT, SINGLE_SELECT_LAST, MULTI_SELECT
}
