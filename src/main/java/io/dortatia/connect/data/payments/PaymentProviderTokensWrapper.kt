/*
 * Implements ErrorDataModelWrapper by overriding its error property, pairing a possibly null error
 * with required provider tokens.
 */
package io.dortatia.connect.data.payments

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class PaymentProviderTokensWrapper(
    override val error: ErrorDataModel?,
    val tokens: PaymentProviderTokens
) : ErrorDataModelWrapper
