/*
 * Turns a Braintree validation error response into the set of card form fields that failed. Only
 * the nested errors under the credit card key are read, so any other error gives an empty set.
 */
package app.payment.braintree

import com.braintreepayments.api.exceptions.ErrorWithResponse
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.BraintreeFieldType

class BraintreeErrorMapper {

    fun mapErrorFields(errorWithResponse: ErrorWithResponse) : Set<BraintreeFieldType> {
        val fields = HashSet<BraintreeFieldType>()
        val creditCardError = errorWithResponse.errorFor("creditCard")

        if (creditCardError != null) {
            if (creditCardError.errorFor("number") != null) {
                fields.add(BraintreeFieldType.CARD_NUMBER)
            }
            if (creditCardError.errorFor("cvv") != null) {
                fields.add(BraintreeFieldType.CVV)
            }
            if (creditCardError.errorFor("expirationMonth") != null) {
                fields.add(BraintreeFieldType.EXPIRY_DATE)
            }
            // Month and year both map to the expiry field, and the set keeps a single entry when
            // both fail.
            if (creditCardError.errorFor("expirationYear") != null) {
                fields.add(BraintreeFieldType.EXPIRY_DATE)
            }
        }
        return fields
    }
}
