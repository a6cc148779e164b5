package io.dortatia.connect.data.routes

import io.dortatia.connect.base.mapper.DataToViewModelMapper

/**
 * The mapping takes and returns Any?, so callers must cast the result themselves.
 */
interface BaseTicketMapper<V> : DataToViewModelMapper {
    override fun mapDataModelToViewModel(dataModel: Any?): Any?
}
