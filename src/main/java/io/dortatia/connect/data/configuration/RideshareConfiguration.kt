/*
 * Describes rideshare settings: payment providers and regions, both empty by default, plus a
 * required payment workflow.
 */
package io.dortatia.connect.data.configuration

import com.google.gson.annotations.SerializedName

import io.dortatia.connect.data.payments.PaymentProvider
import io.dortatia.connect.data.regions.Region

data class RideshareConfiguration(
    val paymentProviders: List<PaymentProvider> = listOf(),
    val regions: List<Region> = listOf(),
    val paymentWorkflowName: PaymentWorkflowName
) {
    /**
     * Gson maps each SerializedName string to its constant, so renaming a constant leaves parsing
     * unchanged.
     */
    enum class PaymentWorkflowName {
        @SerializedName("settle_on_pickup")
        SETTLE_ON_PICKUP,
        @SerializedName("settle_before_booking_confirmation")
        SETTLE_BEFORE_BOOKING_CONFIRMATION
    }
}
