/*
 * Implements RouteModel with the texts and visibility flags used to show a route error.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * Nothing here ties type to an error value, so callers choose which RouteType this carries.
 */
data class ErrorRouteModel(
    override val type: RouteType,
    override val transportMode: TransportMode,
    override val isComparisonBarVisible: Boolean,
    override val comparisonBarHeight: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val showButtons: Boolean,
    val mainButtonText: String,
    val showSecondButton: Boolean,
    val secondButtonText: String,
    val secondButtonContentDescription: String,
    val isWheelchairIconVisible: Boolean,
) : RouteModel
