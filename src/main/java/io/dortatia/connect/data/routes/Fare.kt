/*
 * Holds one fare with an optional name and description and a required price.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.data.price.Price

data class Fare(
    val name: String? = null,
    val description: String? = null,
    val price: Price
)
