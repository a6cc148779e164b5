/*
 * Declares callbacks for validation results, field errors, loading state, card details, form
 * fields and field visibility. AddPaymentScreenModule returns AddPaymentPresenter under this type,
 * so the presenter implements it.
 */
package app.payment.braintree.presenter

import com.braintreepayments.cardform.utils.CardType
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.BraintreeFieldType
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.PaymentFieldModel

interface AddPaymentScreenView {
    fun onValidationResult(isValid: Boolean, previousViewRunnable: String)
    /**
     * Takes the same BraintreeFieldType values that BraintreeErrorMapper returns, so each mapped
     * field can be passed here.
     */
    fun showFieldError(fieldType: BraintreeFieldType)
    fun showLoading()
    fun hideLoading()
    fun finishScreen()
    fun showCardDetails(cardNumberMasked: String, cardExpiration: String, icon: Int)
    fun showCardType(cardType: CardType)
    fun showFormFields(card: PaymentFieldModel, month: PaymentFieldModel, year: PaymentFieldModel,
                       cvv: PaymentFieldModel, country: PaymentFieldModel,
                       postcode: PaymentFieldModel)
    fun clearErrors()
    fun updateFieldVisibility(isCardNumberRequired: Boolean, isCVVRequired: Boolean, isExpiryRequired: Boolean, cardType: BraintreeFieldType)
    fun showNetworkError()
}
