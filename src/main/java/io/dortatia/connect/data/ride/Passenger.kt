/*
 * Requires a reference for each passenger, while first and last names may be null.
 */
package io.dortatia.connect.data.ride

data class Passenger(
    val reference: String,
    val firstName: String?,
    val lastName: String?
)
