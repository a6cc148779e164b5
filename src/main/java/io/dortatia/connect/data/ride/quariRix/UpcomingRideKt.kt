/*
 * Status strings for UpcomingRide, plus a check of which statuses let a ride be dismissed.
 */
@file:JvmName("UpcomingRideKt")

package io.dortatia.connect.data.ride.quariRix

const val UPCOMING_RIDE_STATUS_CONFIRMED = "confirmed"
const val UPCOMING_RIDE_STATUS_REQUESTED = "requested"
const val UPCOMING_RIDE_STATUS_RESERVATION_EXPIRED = "reservation_expired"
const val UPCOMING_RIDE_STATUS_RESERVATION_REJECTED = "reservation_rejected"
const val UPCOMING_RIDE_STATUS_IN_VEHICLE = "in-vehicle"
const val UPCOMING_RIDE_STATUS_REJECTED = "rejected"

/**
 * True for both rejection statuses and reservation_expired; confirmed, requested, in-vehicle or
 * unknown text give false.
 */
val UpcomingRide.isDismissible: Boolean
    get() {
        return status == UPCOMING_RIDE_STATUS_RESERVATION_REJECTED ||
                status == UPCOMING_RIDE_STATUS_REJECTED ||
                status == UPCOMING_RIDE_STATUS_RESERVATION_EXPIRED
    }
