/*
 * Nullable-receiver predicates classifying a PaymentMethod by comparing type or processor with
 * these constants; a null method always gives false.
 */
@file:JvmName("PaymentMethodKt")

package io.dortatia.connect.data.payments

fun PaymentMethod?.hasIcon() =
    this?.type?.let { it == CREDIT_CARD_TYPE || it == PAYPAL_TYPE } ?: false

/**
 * Exclusion test: any other type, even an empty or unknown one, counts as digital.
 */
fun PaymentMethod?.isDigitalPayment() =
    this?.type?.let { it != CASH_TYPE && it != CARD_IN_VEHICLE_TYPE } ?: false

fun PaymentMethod?.isBraintreeProcessor() = this?.processor == BRAINTREE_PROCESSOR

const val CASH_TYPE = "cash"
const val CREDIT_CARD_TYPE = "credit_card"
const val PAYPAL_TYPE = "paypal"
const val CARD_IN_VEHICLE_TYPE = "card_in_vehicle"
const val BRAINTREE_PROCESSOR = "braintree"
