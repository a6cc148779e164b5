/*
 * Pairs a feedback form with an optional error, exposed through the ErrorDataModelWrapper
 * contract.
 */
package io.dortatia.connect.data.feedback

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class FeedbackFormWrapper(
    override val error: ErrorDataModel?,
    val feedbackForm: FeedbackForm
) : ErrorDataModelWrapper
