/*
 * A BookingUpdate whose data is a VehicleLocation, alongside the interface's event and on.
 */
package io.dortatia.connect.data.ride

data class VehicleLocationUpdate(override val event: String,
                                 override val on: String,
                                 override val data: VehicleLocation) : BookingUpdate
