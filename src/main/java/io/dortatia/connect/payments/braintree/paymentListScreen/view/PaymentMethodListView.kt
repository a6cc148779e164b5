package io.dortatia.connect.payments.braintree.paymentListScreen.view

import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

/**
 * Loading is shown and hidden separately from the result, error and empty-state calls.
 */
interface PaymentMethodListView {
    fun navigateBack()
    fun showLoading()
    fun showError()
    fun showPaymentMethods(paymentMethods: List<PaymentMethodItemModel>)
    fun showEmptyState()
    fun hideLoading()
}
