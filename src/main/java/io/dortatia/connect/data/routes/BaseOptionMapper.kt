/*
 * Specializes the data-to-view mapper so a list of bookable accessibility options maps to some
 * view type V.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.base.mapper.DataToViewModelMapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption

interface BaseOptionMapper<V> : DataToViewModelMapper<List<BookableAccessibilityOption>, V> {
    override fun mapDataModelToViewModel(dataModel: List<BookableAccessibilityOption>): V
}
