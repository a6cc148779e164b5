package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.base.mapper.DataToViewModelMapper

/**
 * Maps one place, which may be null, to the view model V.
 */
interface BasePlaceMapper<V> : DataToViewModelMapper<Place?, V> {
    override fun mapDataModelToViewModel(place: Place?): V
}
