/*
 * Request body whose only field, braintree, is required BraintreePreparatoryData.
 */
package io.dortatia.connect.data.payments

data class PreparatoryDataRequest(
    val braintree: BraintreePreparatoryData
)
