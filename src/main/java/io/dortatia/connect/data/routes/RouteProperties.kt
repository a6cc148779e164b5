/*
 * Holds optional extras for a route, and any field may be null. selectedTariffs feeds the ticket
 * lookups in the Route helpers.
 */
package io.dortatia.connect.data.routes

import java.util.Date

data class RouteProperties(
    val selectedTariffs: List<Tariff>? = null,
    val bookableAccessibilityOptions: List<RouteBookableAccessibilityOption>? = null,
    val regionId: String? = null,
    val bookingObject: Any? = null,
    val processingTime: Date? = null

)
