/*
 * Holds one vehicle position as latitude and longitude, both required.
 */
package io.dortatia.connect.data.ride

data class VehicleLocation(val lat: Double,
                           val lng: Double)
