/*
 * Declares the type, transport mode and comparison bar state every route model must supply.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

interface RouteModel {
    val type: RouteType
    val transportMode: TransportMode
    val isComparisonBarVisible: Boolean
    val comparisonBarHeight: Int
}
