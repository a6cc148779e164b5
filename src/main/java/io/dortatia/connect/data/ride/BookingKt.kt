/*
 * Defines known booking status strings and extension checks on Booking.status; JvmName keeps the
 * Java class BookingKt.
 */
@file:JvmName("BookingKt")

package io.dortatia.connect.data.ride

const val BOOKING_STATUS_CANCELLED = "cancelled"
const val BOOKING_STATUS_CLOSED = "closed"
const val BOOKING_STATUS_OPEN = "open"
const val BOOKING_STATUS_REJECTED = "rejected"
const val BOOKING_STATUS_RESERVATION_EXPIRED = "reservation_expired"
const val BOOKING_STATUS_RESERVATION_REJECTED = "reservation_rejected"
const val BOOKING_STATUS_RESERVED = "reserved"

/**
 * Active means open or reserved; any other status, including unknown ones, returns false, and
 * matching is exact and case-sensitive.
 */
fun Booking.isActive(): Boolean = this.isOpen() || this.isReserved()

fun Booking.isOpen(): Boolean = this.status == BOOKING_STATUS_OPEN

fun Booking.isReserved(): Boolean = this.status == BOOKING_STATUS_RESERVED
