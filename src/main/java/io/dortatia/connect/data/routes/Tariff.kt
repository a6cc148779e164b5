/*
 * Describes a tariff with its passenger count, price and category, plus the tickets it offers,
 * each with purchase options, instructions and an optional deep-link name.
 */
package io.dortatia.connect.data.routes

import com.google.gson.annotations.SerializedName

import io.dortatia.connect.data.price.Price

data class Tariff (
    val id: String = "",
    val name: String? = null,
    val description: String? = null,
    val disclaimer: String? = null,
    var passengerCount: Int = 0,
    val price: Price? = null,
    val categoryId: String = "",
    val tickets: List<TariffTicket> = emptyList(),
) {
    data class TariffTicket(
        val type: Type,
        val name: String,
        val purchaseOptions: List<PurchaseOption>,
    ) {
        enum class Type {
            /**
             * Gson maps the JSON value public_transport to this constant; any other value has no
             * constant here.
             */
            @SerializedName("public_transport")
            PUBLIC_TRANSPORT,
        }

        data class PurchaseOption(
            val type: String,
            val instructions: String,
            val properties: Properties,
        ) {
            data class Properties(
                val deepLinkName: String? = null,
            )
        }
    }
}
