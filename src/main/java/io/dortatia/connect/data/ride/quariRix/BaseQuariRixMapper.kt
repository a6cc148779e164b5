package io.dortatia.connect.data.ride.quariRix

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseQuariRixMapper<V> : DataToViewModelMapper {

    /**
     * Narrows the return type to V and allows a null result.
     */
    override fun mapDataModelToViewModel(dataModel: Any): V?
}
