/*
 * Fixes the mapper input to RouteResults, which carries routes plus an optional error.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseRouteResultsMapper<V> : DataToViewModelMapper<RouteResults, V> {
    override fun mapDataModelToViewModel(dataModel: RouteResults): V
}
