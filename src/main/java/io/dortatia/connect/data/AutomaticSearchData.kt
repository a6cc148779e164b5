/*
 * Holds the inputs for an automatic search: a required time, departure mode by default, empty
 * locations and no tariffs unless given.
 */
package io.dortatia.connect.data

import app.core.resources.TripType

import io.dortatia.connect.data.routes.Tariff

import java.util.Date

data class AutomaticSearchData(
    val at: Date,
    val by: TripType = TripType.DEPARTURE,
    val from: Location = Location(),
    val to: Location = Location(),
    val tariffs: List<Tariff> = listOf()
)
