package io.dortatia.connect.data.payments

import io.dortatia.connect.base.mapper.DataToViewModelMapper

/**
 * Fixes the source type to PaymentMethod; V is the produced view model.
 */
interface BasePaymentMapper<V> : DataToViewModelMapper<PaymentMethod, V>
