/*
 * One payment method: id, type and processor default to empty and properties to null; the
 * PaymentMethodKt helpers classify type and processor.
 */
package io.dortatia.connect.data.payments

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class PaymentMethod(
    override val error: ErrorDataModel? = null,
    val id: String = "",
    val type: String = "",
    val processor: String = "",
    val properties: PaymentMethodProperties? = null
) : ErrorDataModelWrapper
