/*
 * Holds a price as an integer amount with a currency code, and formats it as display text.
 */
package io.dortatia.connect.data.price

import java.text.NumberFormat
import java.util.Currency

data class Price(
        val currency: String = "",
        val amount: Int = 0,
        val estimated: Boolean = false
)

fun Price?.getFormattedPrice(): String {
    /**
     * A null price or an empty currency code gives an empty string.
     */
    if (this != null && currency.isNotEmpty()) {
        val currencySymbol = Currency.getInstance(currency)
        val priceFormat = NumberFormat.getCurrencyInstance()
        priceFormat.setCurrency(currencySymbol)

        // The amount is divided by 100, so 1250 becomes 12.50 before locale formatting.
        val formattedPrice = priceFormat.format(amount / 100.0)
        return (if (estimated) "\u2248 " else "") + formattedPrice
    }
    return ""
}
