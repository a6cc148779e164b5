/*
 * Single read-only deviceData string, grouped with the Braintree payment types.
 */
package io.dortatia.connect.data.payments

data class BraintreePreparatoryData(val deviceData: String)
