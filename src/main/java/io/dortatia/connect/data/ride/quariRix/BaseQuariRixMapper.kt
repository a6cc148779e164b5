/*
 * Narrows DataToViewModelMapper so that mapping a D may return null instead of a V.
 */
package io.dortatia.connect.data.ride.quariRix

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseQuariRixMapper<D, V> : DataToViewModelMapper<D, V?> {

    override fun mapDataModelToViewModel(dataModel: D): V?
}
