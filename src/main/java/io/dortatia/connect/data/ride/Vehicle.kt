/*
 * Holds one vehicle's details; every field has a default, so Vehicle() can be built with no
 * arguments.
 */
package io.dortatia.connect.data.ride

import io.dortatia.connect.data.Location

data class Vehicle(val id: String = "",
                   val location: Location = Location(),
                   val manufacturer: String = "",
                   val model: String = "",
                   val label: String = "",
                   val capacity: Int = 0,
                   val licensePlate: String = "")
