/*
 * Holds one row of the payment-method list: display text, icon resource, kind, and active and
 * expired flags; only type lacks a default.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.model

data class PaymentMethodItemModel(
    val id: String = "",
    val name: String? = null,
    val extraInformation: String? = null,
    val type: PaymentMethodItemType,
    val iconResId: Int? = null,
    val isActive: Boolean = false,
    val isExpired: Boolean = false
)
