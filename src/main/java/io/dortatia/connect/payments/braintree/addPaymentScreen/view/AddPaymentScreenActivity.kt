/*
 * Runs a card-entry form for adding a payment method. Each field's focus and text events go to an
 * injected presenter, which drives the screen back through the AddPaymentView callbacks. Most
 * callbacks either switch one field between a normal and an error style and show or hide its error
 * label, or adjust the postal code and security code fields. The country row is filled from a
 * picker dialog and keeps the country code in the view's tag. Pressing save wraps each field's
 * text and validity in a PaymentFieldModel and passes all six to the presenter.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.braintreepayments.cardform.utils.CardType
import com.braintreepayments.cardform.view.ErrorEditText
import com.mukesh.countrypicker.CountryPicker

import app.payment.braintree.di.AddPaymentComponent
import app.payment.braintree.di.AddPaymentScreenModule
import app.payment.braintree.presenter.AddPaymentScreenView
import app.payments.di.PaymentsModule
import app.core.di.changePlaceholdersTextColor
import app.core.network.client.NavigatorFactory

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.BraintreeFieldType
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.PaymentFieldModel

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_payment_screen.*

class AddPaymentScreenActivity : BaseActivity(), AddPaymentView {

    // Receives every field event and click from this screen. It is filled by injectDependencies,
    // so it must not be read before onCreate has run that step.
    @Inject lateinit var addPaymentScreenPresenter: AddPaymentScreenView

    @Inject lateinit var inputMethodManager: InputMethodManager

    // Marks the postal code field as invalid: error-colored underline and text, plus its error
    // label.
    override fun showLoading() {
        applyErrorStyle(postalCodeEditText)
        postalCodeErrorTextView.showView()
    }

    // Puts the expiry date field back to the normal style and hides its error label.
    override fun hideLoading() {
        applyNormalStyle(expiryDateEditText)
        expiryDateErrorTextView.hideView()
    }

    // Removes every compound drawable from the security code field, including the icon added by
    // showValidationError.
    override fun showEmptyState() {
        securityCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    // Shows the postal code field and moves focus to it. The security code keyboard action becomes
    // Next and the keyboard is toggled. hideCardForm reverses this.
    override fun hideEmptyState() {
        postalCodeEditText.visibility = View.VISIBLE
        postalCodeEditText.requestFocus()

        securityCodeEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        securityCodeEditText.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT)

        showKeyboard()
    }

    // Passes the card type from the presenter on to the security code field.
    override fun showTokenResult(cardType: CardType) {
        securityCodeEditText.setCardType(cardType)
    }

    // Gives the country underline the error color and shows the country error label. hideKeyboard
    // undoes both.
    override fun showSuccess() {
        val accentColor = ContextCompat.getColor(this, R.color.text_input_errors)

        countryUnderlineView.setBackgroundColor(accentColor)
        countryErrorTextView.showView()
    }

    // The chosen country's name, code and flag resource go to the presenter. showCardSummary takes
    // the same three values.
    override fun openCountryPicker() {
        CountryPicker.Builder()
            .with(this@AddPaymentScreenActivity)
            .listener { country ->
                val countryName = country.name
                val countryCode = country.code
                val countryFlag = country.flag
                addPaymentScreenPresenter.showCardDetails(countryName, countryCode, countryFlag)
            }
            .build()
            .showDialog(this@AddPaymentScreenActivity)
    }

    // Resets the security code field to the normal style and hides its error label.
    override fun clearForm() {
        applyNormalStyle(securityCodeEditText)
        securityCodeErrorTextView.hideView()
    }

    // The code is stored in the tag because collectFormFields reads it from there rather than from
    // the shown name.
    override fun showCardSummary(name: String, code: String, flag: Int) {
        countryTextView.text = name
        countryTextView.tag = code
        countryTextView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
        countryFlagImageView.visibility = View.VISIBLE
        countryFlagImageView.setImageResource(flag)
    }

    override fun close() {
        finish()
    }

    // Returns the country row to a grey underline and hides its error label.
    override fun hideKeyboard() {
        countryUnderlineView.setBackgroundColor(ContextCompat.getColor(this, R.color.text_grey))
        countryErrorTextView.hideView()
    }

    // Marks the security code field as invalid.
    override fun enableSubmit() {
        applyErrorStyle(securityCodeEditText)
        securityCodeErrorTextView.showView()
    }

    // Clears the error styling from card number, expiry, security code and postal code by calling
    // the four reset callbacks. setupFormFields calls it so the form starts with no field marked.
    override fun disableSubmit() {
        showPaymentMethods()
        hideLoading()
        clearForm()
        hideRetry()
    }

    override fun showPaymentMethods() {
        applyNormalStyle(cardNumberEditText)
        cardNumberErrorTextView.hideView()
    }

    // Opens the legal screen on top of this one.
    override fun showRetry() {
        startActivity(LegalActivity.createIntent(this))
    }

    override fun hideRetry() {
        applyNormalStyle(postalCodeEditText)
        postalCodeErrorTextView.hideView()
    }

    override fun showCancel() {
        applyErrorStyle(expiryDateEditText)
        expiryDateErrorTextView.showView()
    }

    // Pops the fragment back stack at once. Any Exception it throws, for example after the state
    // has been saved, is swallowed.
    override fun openPaymentList() {
        try {
            supportFragmentManager.popBackStackImmediate()
        } catch (_: Exception) {
        }
    }

    // Hides and empties the postal code field, so collectFormFields reads empty text for it. The
    // security code becomes the last field with a Done action, and the keyboard is hidden.
    override fun hideCardForm() {
        postalCodeEditText.visibility = View.GONE
        postalCodeEditText.setText(null)

        securityCodeEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        securityCodeEditText.setImeActionLabel("", EditorInfo.IME_ACTION_DONE)
        hideSoftInput(securityCodeEditText.windowToken)
    }

    // Shows the security code icon at the end of that field.
    override fun showValidationError() {
        securityCodeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.security_code, 0)
    }

    // Marks the card number field as invalid.
    override fun showProcessing() {
        applyErrorStyle(cardNumberEditText)
        cardNumberErrorTextView.showView()
    }

    // The layout must be set before setupUi touches the synthetic view references. The presenter
    // is called only once injection and UI setup are done.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_screen)
        injectDependencies()
        setupUi()
        addPaymentScreenPresenter.showLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        addPaymentScreenPresenter.hideLoading()
    }

    // The Up arrow goes to the presenter's finishScreen. The event still reaches the superclass,
    // and its result is returned.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> addPaymentScreenPresenter.finishScreen()
        }
        return super.onOptionsItemSelected(item)
    }

    // Wraps the background and tints it with a color state list, so the underline follows the
    // selector's states, such as focus. The text is set to the dark color.
    private fun applyNormalStyle(editText: EditText) {
        val inputNormalColor = ContextCompat.getColor(this, R.color.text_dark)
        val underlineColor = ContextCompat.getColorStateList(this, R.color.edit_text_color_selector)

        val underline = DrawableCompat.wrap(editText.background)
        DrawableCompat.setTintList(underline, underlineColor)
        editText.background = underline

        editText.setTextColor(inputNormalColor)
    }

    // A single-color tint replaces the state list, so the underline stays in the error color
    // whatever the field's state.
    private fun applyErrorStyle(editText: EditText) {
        val accentColor = ContextCompat.getColor(this, R.color.text_input_errors)

        val underlineError = DrawableCompat.wrap(editText.background)
        DrawableCompat.setTint(underlineError, accentColor)
        editText.background = underlineError

        editText.setTextColor(accentColor)
    }

    private fun TextView.showView() {
        visibility = View.VISIBLE
    }

    private fun TextView.hideView() {
        visibility = View.GONE
    }

    // Builds the screen's component from the application component and its modules, then fills
    // this activity's two @Inject fields.
    private fun injectDependencies() {
        AddPaymentComponent.builder()
            .setBaseComponent(applicationComponent)
            .setPaymentModule(PaymentsModule(this))
            .setModule(AddPaymentScreenModule(this))
            .setInteractorModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    // Save gathers the fields. Card-type changes in the card number field, footer clicks and
    // country-row clicks are each forwarded to the presenter.
    private fun setupUi() {
        setupToolbar()

        saveButton.setOnClickListener {
            collectFormFields()
        }

        cardNumberEditText.setOnCardTypeChangedListener { cardType ->
            addPaymentScreenPresenter.showCardType(cardType)
        }

        termsAndConditionsTextView.setOnClickListener {
            addPaymentScreenPresenter.clearErrors()
        }

        countryLayout.setOnClickListener {
            addPaymentScreenPresenter.showNetworkError()
        }

        setupFormFields()
        setupFooterText()
    }

    // Recolors the terms and data protection substrings inside the footer text with the clickable
    // color.
    private fun setupFooterText() {
        val footer = getString(R.string.add_payment_footer)
        val termSubstring = getString(R.string.terms_and_conditions)
        val policySubstring = getString(R.string.data_protection_declaration)
        val substringsColor = ContextCompat.getColor(this, R.color.text_registration_screens_clickable)

        val text = footer.changePlaceholdersTextColor(substringsColor, termSubstring, policySubstring)
        termsAndConditionsTextView.text = text
    }

    private fun setupToolbar() {
        // The cast gives the synthetic toolbar view the type that setSupportActionBar expects.
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.add_payment_method)
    }

    // Clears all error styles first. Card number, expiry and postal code then get the shared focus
    // and text listeners, and the security code gets its own setup. The false argument leaves
    // expiry entry in the field rather than in a dialog.
    private fun setupFormFields() {
        disableSubmit()

        cardNumberEditText.setupText(BraintreeFieldType.CARD_NUMBER)
        expiryDateEditText.setupText(BraintreeFieldType.EXPIRY_DATE)

        expiryDateEditText.useDialogForExpirationDateEntry(this, false)
        setupSecurityCode()

        postalCodeEditText.setupText(BraintreeFieldType.POSTAL_CODE)
    }

    // Besides the shared focus report, each focus change on the security code also sends its text
    // for validation.
    private fun setupSecurityCode() {
        securityCodeEditText.gravity = Gravity.START
        securityCodeEditText.setOnFocusChangeListener { _, hasFocus ->
            focusChange(hasFocus, securityCodeEditText, BraintreeFieldType.CVV)
            validateSecurityCode(hasFocus)
        }
        securityCodeEditText.addTextChangedListener(onTextChanged(BraintreeFieldType.CVV))
    }

    private fun EditText.setupText(type: BraintreeFieldType) {
        gravity = Gravity.START
        // The cast means every field set up here must be an ErrorEditText, or the first focus
        // change throws ClassCastException.
        setOnFocusChangeListener { view, hasFocus ->
            focusChange(hasFocus, view as ErrorEditText, type)
        }
        addTextChangedListener(onTextChanged(type))
    }

    // Reports the focus state, whether the text is empty and the field's own isValid result.
    private fun focusChange(hasFocus: Boolean, editText: ErrorEditText, type: BraintreeFieldType) {
        val value = editText.text.toString()

        addPaymentScreenPresenter.updateFieldVisibility(hasFocus, value.isEmpty(), editText.isValid, type)
    }

    // Only onTextChanged acts. Every keystroke, paste or setText, including the setText(null) in
    // hideCardForm, sends showFieldError for that field type.
    private fun onTextChanged(type: BraintreeFieldType): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // no-op
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addPaymentScreenPresenter.showFieldError(type)
            }
        }
    }

    // Null text becomes an empty string. Month and year share the expiry field's single isValid
    // flag.
    private fun collectFormFields() {
        val cardNumber = cardNumberEditText
        val cardNumberField = PaymentFieldModel(cardNumber.text?.toString().orEmpty(), cardNumber.isValid)

        val expDate = expiryDateEditText
        val expDateMonthField = PaymentFieldModel(expDate.month, expDate.isValid)
        val expDateYearField = PaymentFieldModel(expDate.year, expDate.isValid)

        val cvv = securityCodeEditText
        val cvvField = PaymentFieldModel(cvv.text?.toString().orEmpty(), cvv.isValid)

        val countryFields = countryTextView
        // The country is always sent as valid. With no country picked the tag is null and the code
        // is empty, while a non-String tag would make the cast throw.
        val countryCodeField = PaymentFieldModel(countryFields.tag as String? ?: "", true)

        val postalCode = postalCodeEditText
        val postalCodeField = PaymentFieldModel(postalCode.text?.toString().orEmpty(), postalCode.isValid)

        addPaymentScreenPresenter.showFormFields(
            cardNumberField,
            expDateMonthField,
            expDateYearField,
            cvvField,
            countryCodeField,
            postalCodeField
        )
    }

    // Sends the focus state and the current security code text to the presenter.
    private fun validateSecurityCode(hasFocus: Boolean) {
        val text = securityCodeEditText.text.toString()
        addPaymentScreenPresenter.onValidationResult(hasFocus, text)
    }

    private fun showKeyboard() {
        // toggleSoftInput toggles, so if the keyboard is already showing, this call can hide it
        // instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun hideSoftInput(windowToken: IBinder) {
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    companion object Launcher {

        /**
         * Builds an intent with no extras that starts this screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AddPaymentScreenActivity::class.java)
        }
    }
}
