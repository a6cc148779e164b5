/*
 * Wallet state with a mutable active method ID and method list; the defaults of null and an empty
 * list let Wallet() be built without arguments, alongside the ErrorDataModelWrapper error.
 */
package io.dortatia.connect.data.payments

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class Wallet(
        override val error: ErrorDataModel? = null,
        var activePaymentMethodId: String? = null,
        var paymentMethods: List<PaymentMethod> = emptyList()
) : ErrorDataModelWrapper
