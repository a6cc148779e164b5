/*
 * Seven kinds of payment list row: five methods, including UNKNOWN, and two add actions.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.model

enum class PaymentMethodItemType {
    CASH,
    CARD_IN_VEHICLE,
    PAYPAL,
    CREDIT_CARD,
    UNKNOWN,
    ADD_CREDIT_CARD,
    ADD_PAYPAL
}
