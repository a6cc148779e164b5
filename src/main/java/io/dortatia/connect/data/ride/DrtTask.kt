/*
 * Wraps one status string, declared var so holders can change it in place.
 */
package io.dortatia.connect.data.ride

data class DrtTask(
    var status: String
)
