/*
 * Drives the add-card screen. It reacts to view callbacks, checks the six card fields and, only
 * when all pass, tokenizes the card, runs 3-D Secure verification and registers the verified nonce
 * as a payment method. showLoading has to run first, because it initializes the Braintree manager
 * with the client token or closes the screen. Local validation failures and Braintree field errors
 * use the same field-to-view mapping. Other failures become an error dialog whose retry resubmits
 * the captured card values.
 */
package app.payment.braintree.presenter

import app.config.remote.ConfigurationRepository
import app.error.dialogs.ErrorDialogPresenter
import app.error.mapping.ErrorMapper
import app.payment.braintree.BraintreeErrorMapper
import app.payment.braintree.BraintreePaymentManager
import app.payments.data.PaymentsInteractor
import app.support.dialog.DialogManager
import com.braintreepayments.cardform.utils.CardType
import com.braintreepayments.api.exceptions.ErrorWithResponse
import io.reactivex.functions.Consumer
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.BraintreeFieldType
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.PaymentFieldModel
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentView

/**
 * Because the presenter implements AddPaymentScreenView, the overrides below are callbacks into
 * it. All screen output goes to addPaymentScreenView, and dialogHelper is also handed to the
 * ErrorDialogPresenter base.
 */
class AddPaymentPresenter(private val addPaymentScreenView: AddPaymentView,
                          private val paymentsInteractor: PaymentsInteractor,
                          private val braintreeWrapper: BraintreePaymentManager,
                          private val braintreeErrorHelper: BraintreeErrorMapper,
                          private val errorMapper: ErrorMapper,
                          private val backendConfigurationInteractor: ConfigurationRepository,
                          private val dialogHelper: DialogManager) :
        ErrorDialogPresenter(dialogHelper), AddPaymentScreenView {

    /**
     * The validation error appears when either condition holds, and the empty state only when both
     * are false. For example, isValid=false with "123" still reaches showValidationError.
     */
    override fun onValidationResult(isValid: Boolean, securityCodeText: String) {
        if (isValid || securityCodeText.isNotEmpty()) {
            addPaymentScreenView.showValidationError()
        } else {
            addPaymentScreenView.showEmptyState()
        }
    }

    override fun showFieldError(fieldType: BraintreeFieldType) {
        hideFieldError(fieldType)
    }

    override fun showLoading() {
        // A null anywhere in the token chain falls through the elvis, so the screen is closed
        // instead of the manager being initialized.
        paymentsInteractor.getPaymentProviderTokens()?.tokens?.clientToken?.let {
            braintreeWrapper.initialize(it)
        } ?: addPaymentScreenView.close()
    }

    /**
     * This is the tear-down counterpart of showLoading. It drops the Braintree listeners first and
     * then clears the base presenter's disposables.
     */
    override fun hideLoading() {
        braintreeWrapper.removeListeners()
        clearDisposables()
    }

    override fun finishScreen() {
        addPaymentScreenView.close()
    }

    /**
     * The code is checked against the AVS list. A listed code leads to hideEmptyState, while any
     * other code, or no configured list, leads to hideCardForm. openPaymentList runs in both
     * cases.
     */
    override fun showCardDetails(name: String, code: String, last4: Int) {
        addPaymentScreenView.hideKeyboard()
        addPaymentScreenView.showCardSummary(name, code, last4)

        if (isAvsCountry(code)) {
            addPaymentScreenView.hideEmptyState()
        } else {
            addPaymentScreenView.hideCardForm()
        }

        addPaymentScreenView.openPaymentList()
    }

    override fun showCardType(cardType: CardType) {
        addPaymentScreenView.showTokenResult(cardType)
    }

    override fun showFormFields(cardNumberFieldModel: PaymentFieldModel,
                                expiryMonthFieldModel: PaymentFieldModel,
                                expiryYearFieldModel: PaymentFieldModel,
                                securityCodeFieldModel: PaymentFieldModel,
                                countryCodeFieldModel: PaymentFieldModel,
                                postalCodeFieldModel: PaymentFieldModel) {

        // showValidationErrors flags every invalid field before it returns, so submission starts
        // only when it reports no errors at all.
        if (!showValidationErrors(
                        cardNumberFieldModel, expiryMonthFieldModel, expiryYearFieldModel, securityCodeFieldModel, countryCodeFieldModel, postalCodeFieldModel)) {
            submitPaymentMethod(
                    cardNumberFieldModel.value, expiryMonthFieldModel.value, expiryYearFieldModel.value, securityCodeFieldModel.value, countryCodeFieldModel.value, postalCodeFieldModel.value
            )
        }
    }

    private fun submitPaymentMethod(cardNumber: String,
                                    cardMonth: String,
                                    cardYear: String,
                                    cardCvv: String,
                                    cardCountry: String,
                                    cardZipCode: String) {
        // The progress dialog opens before the request and is dismissed on both the success path
        // and the error path.
        dialogHelper.showProgressDialog()

        // Each step starts only after the previous one emits. An error at any step skips the
        // remaining steps and goes to ErrorConsumer.
        addDisposable(
                braintreeWrapper.tokenizeCreditCard(cardNumber, cardMonth, cardYear, cardCvv, cardCountry, cardZipCode)
                        .flatMap {
                            // The next step uses the nonce returned by verification, not the
                            // tokenized one.
                            braintreeWrapper.verifyThreeDSecure(it.nonce, cardCountry, cardZipCode)
                        }
                        .flatMap {
                            paymentsInteractor.addPaymentMethod(it.nonce)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The new card is reported through the interactor before the
                                    // screen closes.
                                    dialogHelper.dismissDialog()
                                    paymentsInteractor.notifyCreditCardAdded()
                                    addPaymentScreenView.close()
                                },
                                ErrorConsumer(
                                        this,
                                        cardNumber,
                                        cardMonth,
                                        cardYear,
                                        cardCvv,
                                        cardCountry,
                                        cardZipCode)
                        )
        )
    }

    override fun clearErrors() {
        addPaymentScreenView.showRetry()
    }

    override fun updateFieldVisibility(isFocused: Boolean,
                                       hasTextChanged: Boolean,
                                       isEmpty: Boolean,
                                       fieldType: BraintreeFieldType) {
        // This fires only for an unfocused, non-empty, unchanged field. For example, leaving a
        // filled field without edits gives false, false, false and shows its error.
        if (!(isFocused || isEmpty || hasTextChanged)) {
            showFieldError2(fieldType)
        }
    }

    override fun showNetworkError() = addPaymentScreenView.openCountryPicker()

    /**
     * An empty value counts as invalid even when isValid is true.
     */
    private fun isFieldInvalid(field: PaymentFieldModel) = !field.isValid || field.value.isEmpty()

    /**
     * Maps each field type to one view call. This mapping differs from the one in showFieldError2.
     */
    private fun hideFieldError(fieldType: BraintreeFieldType) {
       when (fieldType) {
           BraintreeFieldType.CARD_NUMBER -> addPaymentScreenView.showPaymentMethods()
           BraintreeFieldType.EXPIRY_DATE -> addPaymentScreenView.hideLoading()
           BraintreeFieldType.CVV -> addPaymentScreenView.clearForm()
           BraintreeFieldType.POSTAL_CODE -> addPaymentScreenView.hideRetry()
           BraintreeFieldType.COUNTRY -> addPaymentScreenView.hideKeyboard()
       }
    }

    /**
     * showValidationErrors repeats this same table inline: card number to showProcessing, expiry
     * to showCancel, CVV to enableSubmit, postal code to showLoading, country to showSuccess.
     * Changing one without the other makes local and Braintree errors look different.
     */
    private fun showFieldError2(fieldType: BraintreeFieldType) {
        when (fieldType) {
            BraintreeFieldType.CARD_NUMBER -> addPaymentScreenView.showProcessing()
            BraintreeFieldType.EXPIRY_DATE -> addPaymentScreenView.showCancel()
            BraintreeFieldType.CVV -> addPaymentScreenView.enableSubmit()
            BraintreeFieldType.POSTAL_CODE -> addPaymentScreenView.showLoading()
            BraintreeFieldType.COUNTRY -> addPaymentScreenView.showSuccess()
        }
    }

    /**
     * Returns true only when an ErrorWithResponse maps to at least one field. Any other case
     * returns false, which lets ErrorConsumer fall back to the dialog.
     */
    private fun handleBraintreeError(throwable: Throwable): Boolean {
        if (throwable is ErrorWithResponse) {
            val mappedErrors = braintreeErrorHelper.mapErrorFields(throwable)
            mappedErrors.forEach { showFieldError2(it) }
            return mappedErrors.isNotEmpty()
        }

        return false
    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. Expiry
     * month and expiry year share one view call.
     */
    private fun showValidationErrors(cardNumber: PaymentFieldModel,
                                     cardMonth: PaymentFieldModel,
                                     cardYear: PaymentFieldModel,
                                     cardCvv: PaymentFieldModel,
                                     cardCountry: PaymentFieldModel,
                                     cardZipCode: PaymentFieldModel): Boolean {
        var hasErrors = false

        if (isFieldInvalid(cardNumber)) {
            addPaymentScreenView.showProcessing()
            hasErrors = true
        }

        if (isFieldInvalid(cardMonth) || isFieldInvalid(cardYear)) {
            addPaymentScreenView.showCancel()
            hasErrors = true
        }

        if (isFieldInvalid(cardCvv)) {
            addPaymentScreenView.enableSubmit()
            hasErrors = true
        }

        if (isFieldInvalid(cardCountry)) {
            addPaymentScreenView.showSuccess()
            hasErrors = true
        }

        // The postal code is only required for countries with address verification
        if (isAvsCountry(cardCountry.value) && isFieldInvalid(cardZipCode)) {
            addPaymentScreenView.showLoading()
            hasErrors = true
        }

        return hasErrors
    }

    private fun isAvsCountry(countryCode: String): Boolean {
        val countriesWithAvs = backendConfigurationInteractor.paymentProviderProperties
                ?.avsSupportedCountries

        // A missing properties object or a missing list yields false. The inner return exits the
        // function with the membership result; for example, the list ["US","GB"] with "GB" gives
        // true.
        return countriesWithAvs?.let {
            return countryCode in countriesWithAvs
        } ?: false
    }

    // Shows Braintree field errors if there are any, otherwise an error dialog that can retry the submission
    private class ErrorConsumer(private val presenter: AddPaymentPresenter,
                                private val cardNumber: String,
                                private val cardMonth: String,
                                private val cardYear: String,
                                private val cardCvv: String,
                                private val cardCountry: String,
                                private val cardZipCode: String) : Consumer<Throwable> {
        /**
         * Both outcomes start from the same state, with the progress dialog dismissed and
         * disableSubmit called.
         */
        override fun accept(throwable: Throwable) {
            presenter.dialogHelper.dismissDialog()
            presenter.addPaymentScreenView.disableSubmit()

            if (!presenter.handleBraintreeError(throwable)) {
                val errorViewModel = presenter.errorMapper.mapThrowable(throwable)
                // The retry lambda resubmits the values captured at construction, without reading
                // the form again.
                presenter.processError(errorViewModel) {
                    presenter.submitPaymentMethod(
                            cardNumber,
                            cardMonth,
                            cardYear,
                            cardCvv,
                            cardCountry,
                            cardZipCode)
                }
            }
        }
    }
}
