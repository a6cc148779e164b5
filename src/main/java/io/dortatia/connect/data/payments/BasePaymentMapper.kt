package io.dortatia.connect.data.payments

import io.dortatia.connect.base.mapper.DataToViewModelMapper

/**
 * Fixes the source type to Wallet; V is the produced view model.
 */
interface BasePaymentMapper<V> : DataToViewModelMapper<Wallet, V>
