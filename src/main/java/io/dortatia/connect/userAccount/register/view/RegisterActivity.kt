/*
 * Runs a registration screen that walks the user through four form layouts in order: invitation
 * code, personal data, credentials, then terms and privacy consent, ending on an email
 * verification panel. The activity keeps no step state of its own. RegisterPresenter calls the
 * view methods, and each one hides the layouts not in play, slides the outgoing and incoming
 * layouts, moves focus, and passes setLoading a flag saying whether the visible step is complete.
 * User actions go the other way: the submit button reads all five text fields into register, and
 * the back button, links and checkboxes call presenter methods.
 */
package io.dortatia.connect.userAccount.register.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import account.oauth.base.BaseUserAccountContract
import app.di.repository.AuthFlowFactory
import account.register.component.DaggerRegisterComponent
import account.register.component.RegisterModule
import account.register.module.RegisterPresenter
import app.core.network.client.NavigatorFactory
import app.core.di.setAccessibilityClickAction
import app.core.di.setUpLinkTextFor
import app.core.di.slideInFromLeft
import app.core.di.slideInFromRight
import app.core.di.slideOutToLeft
import app.core.di.slideOutToRight
import app.core.di.underline
import io.reactivex.disposables.CompositeDisposable
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : UserAccountFormActivity(), RegisterView {
    // The property is lateinit and filled by injectDependencies, so reading it before injection
    // throws UninitializedPropertyAccessException. getPresenter also hands it to the base form
    // activity.
    @Inject lateinit var registerPresenter: RegisterPresenter
    // Disposed in onDestroy. Once disposed, a CompositeDisposable disposes anything added to it
    // later straight away.
    private val disposables = CompositeDisposable()


    override fun getLayoutResId() = R.layout.activity_register

    companion object {
        fun createIntent(context: Context) = Intent(context, RegisterActivity::class.java)
        /**
         * The error travels under the key "extraError". onCreate later passes the whole extras
         * bundle to restoreState.
         */
        fun createErrorIntent(context: Context, extraError: ErrorViewModel) =
            Intent(context, RegisterActivity::class.java).apply {
                putExtra("extraError", extraError)
            }
    }

    override fun getPresenter(): BaseUserAccountContract = registerPresenter

    override fun initViews() {

        // Only three layouts go to bindFormLayouts, listed in step order.
        // termsAndConditionsFormLayout is handled solely by the step methods below.
        val formLayoutArray = arrayOf(
            addYourCodeFormLayout,
            personalDataFormLayout,
            credentialsFormLayout
        )

        bindFormLayouts(*formLayoutArray)

        // This button and the system back key (onBackPressed) both end in onDismiss, so the
        // presenter decides what back means.
        registerFormBackButton.setOnClickListener { registerPresenter.onDismiss() }
        registerFormBackButton.setAccessibilityClickAction(R.string.go_back_action)

        closeEmailVerificationButton.setOnClickListener { registerPresenter.onBackClicked() }
        closeEmailVerificationButton.setAccessibilityClickAction(R.string.dismiss)

        // A local wrapper that only installs the submit listener, called once right below.
        fun submit() {
            getSubmitButton().setOnClickListener {
                // All fields are read when the button is clicked, not when the listener is set up,
                // so the latest input is sent. The values go out as raw strings and no checks
                // happen here.
                val invitationCode = invitationCodeEditText.text.toString()
                val name = nameEditText.text.toString()
                val surname = surnameEditText.text.toString()
                val email = emailEditText.text.toString()
                val password = passwordEditText.text.toString()
                registerPresenter.register(invitationCode, name, surname, email, password)
            }
        }
        submit()


        requestInvitationTextView.setOnClickListener { registerPresenter.onLoginClicked() }

        termsAndConditionsTitle.text =
            getString(R.string.terms_and_conditions_form_title, getString(R.string.app_name))
        termsAndConditionsDescription.text =
            getString(R.string.terms_and_conditions_form_description_native)

        // Each click recomputes whether both boxes are ticked. For example, terms ticked and
        // privacy unticked gives setLoading(false).
        termsCheckbox.setOnClickListener {
            registerPresenter.setLoading(
                hasAcceptedTermsAndPrivacy()
            )
        }

        privacyCheckbox.setOnClickListener {
            registerPresenter.setLoading(
                hasAcceptedTermsAndPrivacy()
            )
        }

        // setUpLinkTextFor gets the link text id, the surrounding sentence id and the link colour.
        termsLinkTextView.text = setUpLinkTextFor(
            R.string.terms_and_conditions_in_text,
            R.string.agree_to_terms,
            R.color.text_registration_screens_clickable
        )
        termsLinkTextView.setAccessibilityClickAction(R.string.read_action)

        privacyLinkTextView.text = setUpLinkTextFor(
            R.string.privacy_policy,
            R.string.agree_to_privacy,
            R.color.text_registration_screens_clickable
        )
        privacyLinkTextView.setAccessibilityClickAction(R.string.read_action)

        termsLinkTextView.setOnClickListener { registerPresenter.openTermsAndConditions() }
        privacyLinkTextView.setOnClickListener { registerPresenter.openPrivacyPolicy() }

    }

    override fun getSubmitButton(): SlidingAnimationButton = registerActionButton
    // Goes back from the personal data step to the code step, the reverse of enableSubmit:
    // personal data slides out right and the code layout slides in from the left.
    override fun clearForm() {
        credentialsFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE
        addYourCodeFormLayout.slideInFromLeft()
        personalDataFormLayout.slideOutToRight()
        invitationCodeEditText.requestFocus()
        registerPresenter.setLoading(addYourCodeFormLayout.areRequiredFieldsFilled())
    }

    // Despite the name, the error is placed on the invitation code field. A blank errorText is set
    // but not announced.
    override fun showPhoneError(errorText: String) {
        invitationCodeTextInputLayout.error = errorText
        invitationCodeEditText.requestFocus()

        if (errorText.isNotBlank()) {
            invitationCodeTextInputLayout.announceForAccessibility(errorText)
        }
    }

    override fun showErrorDialog(titleId: Int, url: String) {
        startActivity(
            WebViewScreenActivity.createIntent(
                this@RegisterActivity, titleId,
                url
            )
        )
    }

    // Refills the invitation code field and puts the cursor at the end. For "AB12" the selection
    // is 4.
    override fun showPasswordError(invitationCodeUsedByUser: String) {
        invitationCodeEditText.setText(invitationCodeUsedByUser)
        invitationCodeEditText.setSelection(invitationCodeEditText.length())
    }

    // Goes back from the terms step to the credentials step, the reverse of showProgress.
    override fun showEmailError() {
        addYourCodeFormLayout.visibility = View.GONE
        personalDataFormLayout.visibility = View.GONE
        credentialsFormLayout.slideInFromLeft()
        termsAndConditionsFormLayout.slideOutToRight()

        emailEditText.requestFocus()

        registerPresenter.setLoading(credentialsFormLayout.areRequiredFieldsFilled())
    }

    override fun setSubmitButtonText(progress: Int) {
        getSubmitButton().setText(progress)
    }

    // Moves forward from the code step to personal data: the code layout slides out left and
    // personal data slides in from the right.
    override fun enableSubmit() {
        credentialsFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE
        addYourCodeFormLayout.slideOutToLeft()
        personalDataFormLayout.slideInFromRight()
        nameEditText.requestFocus()
        registerPresenter.setLoading(personalDataFormLayout.areRequiredFieldsFilled())
    }

    // Goes back from credentials to personal data, the reverse of showProgress's slides.
    override fun showPersonalDataStep() {
        addYourCodeFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE
        personalDataFormLayout.slideInFromLeft()
        credentialsFormLayout.slideOutToRight()
        nameEditText.requestFocus()
        registerPresenter.setLoading(personalDataFormLayout.areRequiredFieldsFilled())
    }

    // Shows the personal data step at once with no animation and hides every other form layout.
    override fun hideKeyboard() {
        addYourCodeFormLayout.visibility = View.GONE
        personalDataFormLayout.visibility = View.VISIBLE
        credentialsFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE

        nameEditText.requestFocus()

        registerPresenter.setLoading(personalDataFormLayout.areRequiredFieldsFilled())
    }

    // Leaves the form for the verification panel. The back button is hidden, so
    // closeEmailVerificationButton becomes the visible way out.
    override fun showMainScreen() {
        registerFormBackButton.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE
        emailVerificationLayout.visibility = View.VISIBLE
    }

    override fun showMessage(errorText: String) {
        registerGenericErrorTextView.visibility = View.VISIBLE
        registerGenericErrorTextView.text = errorText
    }

    override fun showRegistrationSuccess() {
        requestInvitationTextView.visibility = View.VISIBLE
        // The text is re-set through underline() on each call, using whatever text the view
        // currently holds.
        requestInvitationTextView.text = requestInvitationTextView.text.toString().underline()
    }

    // Despite the name, the error lands on the email field, with the same blank-text rule as
    // showPhoneError.
    override fun showNameError(errorText: String) {
        emailTextInputLayout.error = errorText
        emailEditText.requestFocus()

        if (errorText.isNotBlank()) {
            emailTextInputLayout.announceForAccessibility(errorText)
        }
    }

    // Resets to the code step without animation, the counterpart of hideKeyboard for the first
    // step.
    override fun showRetry() {
        addYourCodeFormLayout.visibility = View.VISIBLE
        personalDataFormLayout.visibility = View.GONE
        credentialsFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE

        invitationCodeEditText.requestFocus()

        registerPresenter.setLoading(addYourCodeFormLayout.areRequiredFieldsFilled())
    }

    // Moves forward from credentials to terms. Both boxes are unticked on every entry, so
    // setLoading always receives false here until the user ticks both again.
    override fun showTermsStep() {
        addYourCodeFormLayout.visibility = View.GONE
        personalDataFormLayout.visibility = View.GONE
        termsCheckbox.isChecked = false
        privacyCheckbox.isChecked = false

        credentialsFormLayout.slideOutToLeft()
        termsAndConditionsFormLayout.slideInFromRight()

        termsAndConditionsFormLayout.hideKeyboard()
        registerPresenter.setLoading(hasAcceptedTermsAndPrivacy())
    }

    private fun hasAcceptedTermsAndPrivacy(): Boolean {
        // `and` is Kotlin's non-short-circuit boolean operator, so both checkboxes are always
        // read.
        return termsCheckbox.isChecked and privacyCheckbox.isChecked
    }

    // Moves forward from personal data to credentials and focuses the email field.
    override fun showProgress() {
        addYourCodeFormLayout.visibility = View.GONE
        termsAndConditionsFormLayout.visibility = View.GONE
        personalDataFormLayout.slideOutToLeft()
        credentialsFormLayout.slideInFromRight()

        emailEditText.requestFocus()
        registerPresenter.setLoading(credentialsFormLayout.areRequiredFieldsFilled())
    }

    override fun showSuccess() {
        registerGenericErrorTextView.visibility = View.GONE
    }

    // Each of these navigation methods starts a new activity without finishing this one.
    override fun navigateToNext() {
        startActivity(RequestInvitationActivity.createIntent(this))
    }

    override fun showError(url: String) {
        startActivity(WebViewAuthActivity.createIntent(this, url))
    }

    override fun dismiss() {
        startActivity(MainScreenActivity.createIntent(this))
    }

    // Despite the name, the error goes on the password field, announced only when it is not blank.
    override fun showTitle(errorText: String) {
        passwordTextInputLayout.error = errorText
        passwordEditText.requestFocus()

        if (errorText.isNotBlank()) {
            passwordTextInputLayout.announceForAccessibility(errorText)
        }
    }

    // super is not called, so the activity does not finish by itself on back; the presenter must
    // handle it.
    override fun onBackPressed() {
        registerPresenter.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // extras may be null when the activity was started through createIntent, which adds no
        // extras.
        registerPresenter.restoreState(intent.extras)
    }

    override fun injectDependencies() {
        // Builds the component from the application component plus three modules, each tied to
        // this activity, then injects registerPresenter.
        DaggerRegisterComponent.builder().apply {
            baseComponent(applicationComponent)
            registerModule(RegisterModule(this@RegisterActivity))
            dataModule(NavigatorFactory(this@RegisterActivity))
            networkModule(AuthFlowFactory(this@RegisterActivity))
        }.build().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // Also releases subscriptions held by the credentials layout after the local disposables
        // are disposed.
        credentialsFormLayout.clearSubscriptions()
    }


}
