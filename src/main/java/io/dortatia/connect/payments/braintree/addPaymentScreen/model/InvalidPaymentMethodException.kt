/*
 * Exception whose optional message is also handed to the base Exception constructor.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

data class InvalidPaymentMethodException(
        override val message: String? = null
) : Exception(message)
