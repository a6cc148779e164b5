/*
 * Fixes the mapper input to a TariffsWrapper, leaving the produced view type open.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseTicketMapper<V> : DataToViewModelMapper<TariffsWrapper, V> {
    override fun mapDataModelToViewModel(dataModel: TariffsWrapper): V
}
