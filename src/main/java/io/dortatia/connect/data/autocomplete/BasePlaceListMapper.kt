package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.base.mapper.DataToViewModelMapper

/**
 * Fixes the source type to a list of places; V is the produced view model.
 */
interface BasePlaceListMapper<V> : DataToViewModelMapper<List<Place>, V>
