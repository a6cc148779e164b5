/*
 * Groups the four required stops of one ride: origin, pickup, dropoff and destination.
 */
package io.dortatia.connect.data.ride.quariRix

data class Locations(val origin: UpcomingRideLocation,
                     val pickup: UpcomingRideLocation,
                     val dropoff: UpcomingRideLocation,
                     val destination: UpcomingRideLocation)
