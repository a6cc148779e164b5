/*
 * Fixes the mapper's input to FeedbackFormWrapper, so implementations choose only the output type
 * V.
 */
package io.dortatia.connect.data.feedback

import io.dortatia.connect.base.mapper.DataToViewModelMapper

interface BaseUserFeedbackMapper<V> : DataToViewModelMapper<FeedbackFormWrapper, V> {
    override fun mapDataModelToViewModel(dataModel: FeedbackFormWrapper): V
}
