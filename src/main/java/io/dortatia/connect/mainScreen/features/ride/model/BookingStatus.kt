/*
 * Four booking states whose ordinals follow the listed order, from REQUESTED at 0 to FINISHED at
 * 3.
 */
package io.dortatia.connect.mainScreen.features.ride.model

enum class BookingStatus {
    REQUESTED, WAITING_FOR_PICKUP, GOING_TO_DROPOFF, FINISHED
}
