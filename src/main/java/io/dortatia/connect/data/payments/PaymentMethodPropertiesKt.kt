@file:JvmName("PaymentMethodPropertiesKt")

package io.dortatia.connect.data.payments

/**
 * The last four digits of the card as sent; missing properties or digits give "".
 */
fun PaymentMethodProperties?.displayableLastFourDigits(): String = this?.lastFour.orEmpty()
