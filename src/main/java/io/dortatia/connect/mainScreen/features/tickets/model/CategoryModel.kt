/*
 * Ticket category id paired with its minimum and maximum passenger counts.
 */
package io.dortatia.connect.mainScreen.features.tickets.model

data class CategoryModel(
    val id: String,
    val minimumPassengers: Int,
    val maximumPassengers: Int
)
