/*
 * Records who cancelled a booking and, optionally, why; the role enum uses Gson names.
 */
package io.dortatia.connect.data.ride

import com.google.gson.annotations.SerializedName

data class BookingCancellation(
    val by: By,
    val reason: Reason?
) {

    data class By(
        val role: Role
    ) {
        /**
         * Gson maps these lowercase names to the constants.
         */
        enum class Role {
            @SerializedName("passenger") PASSENGER,
            @SerializedName("driver") DRIVER,
            @SerializedName("dispatcher") DISPATCHER,
        }
    }

    data class Reason(
        val id: String,
        val label: String,
        val type: String
    )
}
