/*
 * Wraps a single UpcomingRide; QuariRixWrapper holds a list of these.
 */
package io.dortatia.connect.data.ride.quariRix

data class UpcomingRideWrapper(val upcomingRide: UpcomingRide)
