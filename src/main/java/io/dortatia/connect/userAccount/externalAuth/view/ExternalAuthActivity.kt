/*
 * Runs a sign-in screen where the user chooses login, sign-up or skip, accepts terms and privacy
 * agreements, or submits an invitation code. Three panels (welcome, terms, add-your-code) slide in
 * and out on request from the presenter. The activity turns each click into a presenter call, and
 * the presenter drives the screen back through the ExternalAuthView methods. The injected
 * presenter is shared by every listener, so injection must finish before any of them fire.
 */
package io.dortatia.connect.userAccount.externalAuth.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.di.repository.AuthFlowFactory
import account.oauth.base.BaseUserAccountContract
import app.userAccount.externalAuth.inject.DaggerExternalAuthComponent
import app.userAccount.externalAuth.inject.ExternalAuthModule
import app.userAccount.externalAuth.presenter.ExternalAuthPresenter
import app.core.di.setAccessibilityClickAction
import app.core.di.setUpLinkTextFor
import app.core.di.slideInFromLeft
import app.core.di.slideInFromRight
import app.core.di.slideOutToLeft
import app.core.di.slideOutToRight
import app.core.network.client.NavigatorFactory

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_external_auth.*

class ExternalAuthActivity : UserAccountFormActivity(), ExternalAuthView {

    // Set only by inject(this) in injectDependencies; reading it earlier throws
    // UninitializedPropertyAccessException.
    @Inject lateinit var externalAuthPresenter: ExternalAuthPresenter

    override fun getLayoutResId() = R.layout.activity_external_auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the layout and injected presenter exist before the
        // presenter starts pushing state into the view.
        externalAuthPresenter.updateView()
    }

    // Hands the base class the same presenter instance that the listeners here call.
    override fun getPresenter(): BaseUserAccountContract = externalAuthPresenter

    override fun injectDependencies() {
        // Passes this activity to the module and to both factories, then inject(this) fills the
        // @Inject fields.
        DaggerExternalAuthComponent.builder()
            .applicationComponent(applicationComponent)
            .externalAuthModule(ExternalAuthModule(this))
            .navigatorFactory(NavigatorFactory(this))
            .authFlowFactory(AuthFlowFactory(this))
            .build()
            .inject(this)
    }

    override fun initViews() {
        bindFormLayouts(addYourCodeFormLayout)

        externalAuthBackButton.setOnClickListener { externalAuthPresenter.onDismiss() }

        externalAuthBackButton.setAccessibilityClickAction(R.string.go_back_action)

        // Skipping reports success straight away, with no code or login involved.
        externalAuthSkipButton.setOnClickListener { externalAuthPresenter.onAuthSucceeded() }

        externalAuthRegisterButton.setOnClickListener { externalAuthPresenter.onSignUpClicked() }

        externalAuthLoginButton.setOnClickListener { externalAuthPresenter.onLoginClicked() }

        // The code is read at click time and sent as typed, untrimmed; an empty field sends an
        // empty string.
        getSubmitButton().setOnClickListener {
            externalAuthPresenter.onInvitationCodeEntered(invitationCodeEditText.text.toString())
        }

        // The title and terms heading are formatted with the app name, so one layout serves any
        // app name.
        externalAuthTitleTextView.text = getString(R.string.external_auth_title, getString(R.string.app_name))
        termsAndConditionsTitle.text = getString(R.string.terms_and_conditions_form_title, getString(R.string.app_name))
        termsAndConditionsDescription.text = getString(R.string.terms_and_conditions_form_description_oauth)

        // Each checkbox sends the combined state rather than its own, e.g. terms checked and
        // privacy unchecked sends false.
        termsCheckbox.setOnClickListener { externalAuthPresenter.setLoading(areAgreementsAccepted) }

        privacyCheckbox.setOnClickListener { externalAuthPresenter.setLoading(areAgreementsAccepted) }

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

        termsLinkTextView.setOnClickListener { externalAuthPresenter.onTermsClicked() }

        privacyLinkTextView.setOnClickListener { externalAuthPresenter.onPrivacyPolicyClicked() }
    }

    override fun openWebScreen(titleRes: Int, url: String) {
        startActivity(WebViewScreenActivity.createIntent(this, titleRes, url))
    }

    // Moves from the welcome panel to code entry and passes whether required fields are filled, so
    // a code typed earlier still counts.
    override fun showWelcomeForm() {
        addYourCodeFormLayout.slideInFromRight()
        externalAuthWelcomeForm.slideOutToLeft()
        invitationCodeEditText.requestFocus()
        externalAuthPresenter.setLoading(addYourCodeFormLayout.areRequiredFieldsFilled())
    }

    // Reverses showWelcomeForm and always passes false, since the code panel is leaving.
    override fun hideAddYourCodeForm() {
        addYourCodeFormLayout.slideOutToRight()
        externalAuthWelcomeForm.slideInFromLeft()
        externalAuthPresenter.setLoading(false)
    }

    override fun openWebAuthPage(url: String) {
        startActivity(WebViewAuthActivity.createIntent(this, url))
    }

    // Moves from the terms panel to code entry, rechecking required fields as showWelcomeForm
    // does.
    override fun showTermsAndConditions() {
        termsAndConditionsFormLayout.slideOutToLeft()
        addYourCodeFormLayout.slideInFromRight()
        invitationCodeEditText.requestFocus()
        externalAuthPresenter.setLoading(addYourCodeFormLayout.areRequiredFieldsFilled())
    }

    // Goes back from terms straight to welcome and passes false.
    override fun hideTermsAndShowWelcome() {
        termsAndConditionsFormLayout.slideOutToRight()
        externalAuthWelcomeForm.slideInFromLeft()
        externalAuthPresenter.setLoading(false)
    }

    override fun navigateToMainScreen() {
        startActivity(MainScreenActivity.createIntent(this))
    }

    override fun getSubmitButton(): SlidingAnimationButton {
        return externalAuthActionButton
    }

    override fun setDisclaimerText(text: String?) {
        externalAuthDisclaimerTextView.text = text
    }

    // Clears both agreements and swaps the code panel for the terms panel, so the user must accept
    // again; passes false.
    override fun resetTermsForm() {
        termsCheckbox.isChecked = false
        privacyCheckbox.isChecked = false
        addYourCodeFormLayout.slideOutToRight()
        termsAndConditionsFormLayout.slideInFromLeft()
        externalAuthPresenter.setLoading(false)
    }

    override fun hideBackButton() {
        // INVISIBLE keeps the button's space in the layout, so nearby views do not shift.
        externalAuthBackButton.visibility = View.INVISIBLE
    }

    // Unlike resetTermsForm this starts from the welcome panel and does not call setLoading.
    override fun resetAgreements() {
        termsCheckbox.isChecked = false
        privacyCheckbox.isChecked = false
        externalAuthWelcomeForm.slideOutToLeft()
        termsAndConditionsFormLayout.slideInFromRight()
    }

    override fun hideSkipButton() {
        externalAuthSkipButton.visibility = View.INVISIBLE
    }

    override fun setLoginButtonText(loginButtonText: String) {
        externalAuthLoginButton.text = loginButtonText
    }

    override fun setRegisterButtonText(registerButtonText: String) {
        externalAuthRegisterButton.text = registerButtonText
    }

    override fun showRegisterButton() {
        externalAuthRegisterButton.visibility = View.VISIBLE
    }

    override fun showBackButton() {
        externalAuthBackButton.visibility = View.VISIBLE
    }

    override fun showSkipButton() {
        externalAuthSkipButton.visibility = View.VISIBLE
    }

    // super is not called; whether and how the screen closes is left to the presenter's onDismiss.
    override fun onBackPressed() {
        externalAuthPresenter.onDismiss()
    }

    // Kotlin's infix and does not short-circuit, so both checkboxes are read; true only when both
    // are checked.
    private val areAgreementsAccepted: Boolean get() = termsCheckbox.isChecked and privacyCheckbox.isChecked

    companion object IntentFactory {
        /**
         * Takes a nullable Context and adds no extras, so the screen gets all its state from the
         * presenter.
         */
        fun createIntent(
            from: Context?
        ) = Intent(from, ExternalAuthActivity::class.java)

    }

}
