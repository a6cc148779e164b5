/*
 * Models one leg of a route as a data class whose fields all have defaults, so a bare Segment()
 * has an empty type, white colour and no stops. Extension helpers classify a leg by comparing its
 * type string, read the locations of its first and last stops, parse its colour and find a
 * rideshare leg in a list.
 */
package io.dortatia.connect.data.routes

import android.graphics.Color
import io.dortatia.connect.data.Location

/**
 * The helpers below compare Segment.type against these values exactly and case-sensitively, so an
 * unknown type matches no category.
 */
const val RIDESHARE_SEGMENT = "rideshare"
const val DRIVING_SEGMENT = "driving"
const val PUBLIC_TRANSPORT_SEGMENT = "public_transport"
const val WALKING_SEGMENT = "walking"
const val CHANGE_SEGMENT = "change"

data class Segment(
    val type: String = "",
    val subtype: String? = null,
    val name: String? = null,
    val shortName: String? = null,
    val description: String? = null,
    val color: String = "#FFFFFF",
    val polyline: String? = null,
    val stops: List<Stop> = emptyList(),
    val operators: List<Operator>? = null,
    val properties: SegmentProperties? = null,
)

/**
 * Null when stops is empty; with a single stop, firstLocation and lastLocation return the same
 * location.
 */
fun Segment.firstLocation(): Location? {
    return this.stops.firstOrNull()?.location
}

fun Segment.lastLocation(): Location? {
    return this.stops.lastOrNull()?.location
}

fun Segment.isTransportationSegment(): Boolean {
    return type == RIDESHARE_SEGMENT || type == DRIVING_SEGMENT || type == PUBLIC_TRANSPORT_SEGMENT
}

fun Segment.isConnectionSegment(): Boolean {
    return type == WALKING_SEGMENT || type == CHANGE_SEGMENT
}

fun Segment.isDisplayableInOverview(): Boolean {
    return type != CHANGE_SEGMENT
}

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a hex
 * value without its leading #.
 */
fun Segment.parsedColor(): Int {
    return Color.parseColor(color)
}

/**
 * Returns the first rideshare segment in list order, or null if none.
 */
fun List<Segment>.getRideshareSegment(): Segment? {
    return this.find { segment -> segment.type == RIDESHARE_SEGMENT }
}
