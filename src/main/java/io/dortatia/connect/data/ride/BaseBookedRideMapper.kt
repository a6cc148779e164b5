/*
 * Fixes the input of the generic data-to-view-model mapper to BookedRide and leaves the view type
 * open.
 */
package io.dortatia.connect.data.ride

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseBookedRideMapper<V> : DataToViewModelMapper<BookedRide, V> {
    override fun mapDataModelToViewModel(bookedRide: BookedRide): V
}
