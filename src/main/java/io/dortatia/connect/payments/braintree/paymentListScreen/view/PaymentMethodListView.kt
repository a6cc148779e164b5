package io.dortatia.connect.payments.braintree.paymentListScreen.view

import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

/**
 * The list's edit and selection modes, its rows, the add-card screen and closing.
 */
interface PaymentMethodListView {
    fun showSelectionMode()
    fun showEditMode()
    fun openAddCardScreen()
    fun showPaymentMethods(paymentMethods: List<PaymentMethodItemModel>)
    fun closeScreen()
    fun hideEditActions()
}
