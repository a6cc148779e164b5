/*
 * Lists route result kinds: one NORMAL case and seven error cases, including a generic one.
 */
package io.dortatia.connect.mainScreen.features.routes.model

enum class RouteType {
    NORMAL,
    RIDESHARE_UNAVAILABLE_ERROR,
    OUT_OF_REGION_ERROR,
    RIDE_TOO_SHORT_ERROR,
    RIDE_TOO_LONG_ERROR,
    SEARCHING_BY_NOT_DEPART_NOW_ERROR,
    SEARCH_TIME_NOT_SUPPORTED_ERROR,
    GENERIC_ERROR
}
