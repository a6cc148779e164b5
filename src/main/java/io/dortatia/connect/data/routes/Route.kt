/*
 * Describes one route result through its type strings, segments, properties, links, fares and
 * errors. Every field has an empty or null default, so partial data still builds a Route.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.links.Link

data class Route(
    val name: String? = null,
    val type: String? = null,
    val subtype: String? = null,
    val segments: List<Segment> = emptyList(),
    val properties: RouteProperties? = null,
    val links: List<Link> = emptyList(),
    val fares: List<Fare> = emptyList(),
    val errors: List<ErrorDataModel> = emptyList()
) {

    /**
     * These string constants are matched against type. isRideshare and isSharedVehicle compare
     * type with RIDESHARE and SHARED_VEHICLE, with the constant first so a null type gives false.
     */
    companion object {
        const val PUBLIC_TRANSPORT = "public_transport"
        const val RIDE_HAILING = "ridehailing"
        const val RIDESHARE = "rideshare"
        const val SHARED_VEHICLE = "shared_vehicle"
        const val SHARED_BIKE = "bike"
        const val SHARED_SCOOTER = "scooter"
        const val SHARED_CAR = "car"
    }
}
