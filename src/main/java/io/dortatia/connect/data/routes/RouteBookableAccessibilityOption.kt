/*
 * Pairs an accessibility option id with its capacity on a route.
 */
package io.dortatia.connect.data.routes

data class RouteBookableAccessibilityOption(
    val id: String,
    val capacity: Int
)
