package io.dortatia.connect.data.regions

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseRegionsMapper<V> : DataToViewModelMapper {
    /**
     * Takes and returns Any, so callers must cast the result themselves.
     */
    override fun mapDataModelToViewModel(dataModel: Any): Any
}
