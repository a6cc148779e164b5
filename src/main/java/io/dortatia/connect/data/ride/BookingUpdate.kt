/*
 * Defines the event and path labels that mark an incoming booking message, and the shared shape
 * that every booking update type implements.
 */
package io.dortatia.connect.data.ride

const val TYPE_UPDATE_EVENT_LABEL = "update"

const val DROPOFF_TASK_STATUS_UPDATE_ON_LABEL = "booking.tasks[type=dropoff].status"

@Suppress("ktlint")
const val PICKUP_TASK_STATUS_UPDATE_ON_LABEL = "booking.tasks[type=pickup].status"

const val DROPOFF_TASK_ETA_UPDATE_ON_LABEL = "booking.tasks[type=dropoff].estimated_time"

@Suppress("ktlint")
const val PICKUP_TASK_ETA_UPDATE_ON_LABEL = "booking.tasks[type=pickup].estimated_time"

@Suppress("ktlint")
const val VEHICLE_LOCATION_UPDATE_ON_LABEL = "booking.vehicle.location"

const val BOOKING_STATUS_UPDATE_ON_LABEL = "booking.status"

const val BOOKING_DESTINATIONS_ON_LABEL = "booking.destinations"

/**
 * The fields are nullable so that error messages, which have no event or path, can implement this
 * interface too.
 */
interface BookingUpdate {
    val event: String?
    val on: String?
    val data: Any?
}
