/*
 * Turns a booking update JSON object into the matching Kotlin type. An "update" event is routed by
 * its "on" path to one of seven update classes. An object with an "error" key becomes a
 * BookingUpdateError, and anything else gives null. Each branch hands the same JSON back to the
 * Gson context, which fills in the chosen concrete class.
 */
package io.dortatia.connect.data.ride

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class BookingUpdateDeserializer : JsonDeserializer<BookingUpdate> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext):
        BookingUpdate? {
        // asJsonObject throws if the message is not a JSON object, for example an array.
        val jsonObject = json.asJsonObject
        // This branch is checked first, so an object that has event, on and error is handled as an
        // update and its error key is not read.
        if (jsonObject.has("event") && jsonObject.has("on")) {
            val event = jsonObject.get("event").asString
            val on = jsonObject.get("on").asString
            return if (event == TYPE_UPDATE_EVENT_LABEL && on != null) {
                // For example, on = "booking.status" gives a BookingStatusUpdate, while an unknown
                // path gives null instead of throwing.
                when (on) {
                    BOOKING_STATUS_UPDATE_ON_LABEL ->
                        context.deserialize<BookingStatusUpdate>(json, BookingStatusUpdate::class.java)
                    BOOKING_DESTINATIONS_ON_LABEL ->
                        context.deserialize<BookingDestinationsUpdate>(
                            json,
                            BookingDestinationsUpdate::class.java
                        )
                    PICKUP_TASK_STATUS_UPDATE_ON_LABEL ->
                        context.deserialize<PickupTaskStatusUpdate>(json, PickupTaskStatusUpdate::class.java)
                    DROPOFF_TASK_STATUS_UPDATE_ON_LABEL ->
                        context.deserialize<DropoffTaskStatusUpdate>(json, DropoffTaskStatusUpdate::class.java)
                    VEHICLE_LOCATION_UPDATE_ON_LABEL ->
                        context.deserialize<VehicleLocationUpdate>(json, VehicleLocationUpdate::class.java)
                    PICKUP_TASK_ETA_UPDATE_ON_LABEL ->
                        context.deserialize<PickupTaskETAUpdate>(json, PickupTaskETAUpdate::class.java)
                    DROPOFF_TASK_ETA_UPDATE_ON_LABEL ->
                        context.deserialize<DropoffTaskETAUpdate>(json, DropoffTaskETAUpdate::class.java)
                    else -> null
                }
            } else {
                null
            }
        } else if (jsonObject.has("error")) {
            // This is reached only when event or on is missing.
            return context.deserialize<BookingUpdateError>(json, BookingUpdateError::class.java)
        }
        return null
    }
}
