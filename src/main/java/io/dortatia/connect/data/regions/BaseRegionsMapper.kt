/*
 * Specialises the data-to-view mapper to turn a list of regions into V.
 */
package io.dortatia.connect.data.regions

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseRegionsMapper<V> : DataToViewModelMapper<List<Region>, V> {
    override fun mapDataModelToViewModel(dataModel: List<Region>): V
}
