/*
 * Implements ErrorDataModelWrapper by overriding its error property, pairing a possibly null error
 * with required provider links.
 */
package io.dortatia.connect.data.payments

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class PaymentProviderLinksWrapper(
    override val error: ErrorDataModel?,
    val links: PaymentProviderLinks
) : ErrorDataModelWrapper
