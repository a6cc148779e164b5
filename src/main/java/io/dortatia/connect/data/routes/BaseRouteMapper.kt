/*
 * Fixes the mapper input to a single Route, leaving the output type open.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseRouteMapper<V> : DataToViewModelMapper<Route, V> {
    override fun mapDataModelToViewModel(dataModel: Route): V
}
