/*
 * Names five payment form fields: card number, expiry, CVV, postal code and country.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

enum class BraintreeFieldType {
    CARD_NUMBER,
    EXPIRY_DATE,
    CVV,
    POSTAL_CODE,
    COUNTRY
}
