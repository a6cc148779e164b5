/*
 * Declares the callbacks an add-payment screen implements so a caller can toggle loading, empty,
 * retry and submit states, show card results and summaries, and navigate or close.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.view

import com.braintreepayments.cardform.utils.CardType

interface AddPaymentView {

    fun showLoading()

    fun hideLoading()

    fun showEmptyState()

    fun hideEmptyState()

    fun showTokenResult(result: CardType)

    fun showSuccess()

    fun openCountryPicker()

    fun clearForm()

    fun showCardSummary(cardType: String, lastFourDigits: String, iconResId: Int)

    fun close()

    fun hideKeyboard()

    fun enableSubmit()

    fun disableSubmit()

    fun showPaymentMethods()

    fun showRetry()

    fun hideRetry()

    fun showCancel()

    fun openPaymentList()

    fun hideCardForm()

    fun showValidationError()

    fun showProcessing()

}
