/*
 * Declares a one-way conversion from a data model D into a view model V.
 */
package io.dortatia.connect.base.mapper

interface DataToViewModelMapper<D, V> {
    fun mapDataModelToViewModel(dataModel: D): V
}
