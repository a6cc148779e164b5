/*
 * Bundles a payment's ids, price and method with the result of five separate payment steps;
 * reference and referenceType are both optional.
 */
package io.dortatia.connect.data.ride

import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.price.Price
import java.util.Date

data class Payment(
    val id: String,
    val userId: String,
    val reference: String?,
    val referenceType: String?,
    val price: Price,
    val paymentActions: PaymentActions,
    val paymentMethod: PaymentMethod
) {
    data class PaymentActions(
        val preAuthorization: PaymentAction,
        val authorization: PaymentAction,
        val settlement: PaymentAction,
        val voidance: PaymentAction,
        val refund: PaymentAction
    )

    /**
     * Both fields are nullable, so a step with no attempt time or no result still gets an object.
     */
    data class PaymentAction(
        val attemptedAt: Date?,
        val succeeded: Boolean?
    )
}
