/*
 * Describes one upcoming ride: request and booking ids, status text, processing time, price and
 * stops; only bookingId may be null.
 */
package io.dortatia.connect.data.ride.quariRix

import io.dortatia.connect.data.price.Price

import java.util.Date

data class UpcomingRide(val bookingRequestId: String,
                        val bookingId: String?,
                        val status: String,
                        val processingTime: Date,
                        val price: Price,
                        val locations: Locations)
