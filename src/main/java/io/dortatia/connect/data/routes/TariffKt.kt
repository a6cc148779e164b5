@file:JvmName("TariffKt")

package io.dortatia.connect.data.routes

/**
 * Returns the first public transport ticket found across the tickets of all tariffs, or null if there is none.
 *
 * @see Tariff
 */
fun List<Tariff>.getFirstPublicTransportTariffTicket(): Tariff.TariffTicket? = this
    .flatMap { tariff -> tariff.tickets }
    .firstOrNull { tariffTicket -> tariffTicket.type == Tariff.TariffTicket.Type.PUBLIC_TRANSPORT }
