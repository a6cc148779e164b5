/*
 * Adds read-only Route helpers that pick the first public transport ticket, the first
 * transportation segment and the first fare's price, and that test the route type.
 */
@file:JvmName("RouteKt")

package io.dortatia.connect.data.routes

import android.content.res.Resources
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.price.Price

fun Route.getFirstPublicTransportTariffTicket(): Tariff.TariffTicket? =
    properties?.selectedTariffs?.getFirstPublicTransportTariffTicket()

fun Route.isRideshare(): Boolean = Route.RIDESHARE == type

fun Route.isSharedVehicle(): Boolean = Route.SHARED_VEHICLE == type

fun Route.getPrice(): Price? = fares.firstOrNull()?.price

fun Route.containsPublicTransportTicketTariffs(): Boolean = getFirstPublicTransportTariffTicket() != null

fun Route.getFirstTransportationSegment(): Segment? = segments.firstOrNull { it.isTransportationSegment() }

/**
 * Gives an empty string when the route has no public transport ticket. Otherwise it gives the
 * ticket-required text after a newline, so it can be appended below a label.
 */
fun Route.getTicketRequiredButtonDisclaimerText(resources: Resources): String =
    if (containsPublicTransportTicketTariffs()) "\n${resources.getString(R.string.ticket_required)}" else ""
