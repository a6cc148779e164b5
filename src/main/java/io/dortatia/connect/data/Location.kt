/*
 * A place with an optional name and address, whose coordinates default to 0.0, 0.0.
 */
package io.dortatia.connect.data

data class Location(
    val name: String? = null,
    val address: String? = null,
    val lat: Double = 0.0,
    val lng: Double = 0.0
)
