/*
 * Drives a multi-step login and sign-up screen. The user picks login or sign-up, may pass a terms
 * step and, for sign-up when an invitation code is required, a code step. After that, the
 * backend's login or registration URL opens either through the inherited openUrl or in the view's
 * web page. currentStep, isLoginFlow and pendingAction are shared state: the click handlers set
 * the flow and the deferred action, proceedFlow and onInvitationCodeEntered move forward, and
 * onDismiss walks back. Every step change calls updateButtons afterwards.
 */
package app.userAccount.externalAuth.presenter

import android.content.res.Resources
import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.core.storage.EndpointBuilder
import app.support.dialog.DialogManager
import app.error.mapping.ErrorMapper
import account.oauth.base.BaseOAuthPresenter
import app.di.settings2.OauthLauncher
import app.di.settings2.UserAccountPersister
import app.register.model.RegisterStep
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthView

class ExternalAuthPresenterImpl(
    private val externalAuthView: ExternalAuthView,
    private val backendConfigurationInteractor: ConfigurationRepository,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val appConfiguration: AppConfiguration,
    private val resources: Resources,
    private val analyticsSender: AnalyticsSender,
    private val urlCreatorHelper: EndpointBuilder,
    oAuthHelper: OauthLauncher,
    errorMapper: ErrorMapper,
    dialogHelper: DialogManager
) : BaseOAuthPresenter(
    externalAuthView,
    oAuthHelper,
    resources,
    errorMapper,
    dialogHelper
), ExternalAuthPresenter {

    /**
     * Set true by onLoginClicked and false by onSignUpClicked. When true, the code step is skipped
     * even if the backend requires an invitation code.
     */
    private var isLoginFlow = false
    /**
     * Starts at EXTERNAL_AUTH. Only TERMS and ADD_YOUR_CODE change button visibility and what
     * onDismiss and onInvitationCodeEntered do.
     */
    private var currentStep: RegisterStep =
        RegisterStep.EXTERNAL_AUTH
    /**
     * Deferred until the terms and code steps are passed: restoreInvitationCode for sign-up,
     * restoreSavedInvitation for login. It is a no-op until one of those buttons is clicked.
     */
    private var pendingAction: (() -> Unit) = {}

    private fun showTermsStep() {
        externalAuthView.resetAgreements()
        currentStep = RegisterStep.TERMS
        updateButtons()
    }

    private fun showExternalAuthStep() {
        externalAuthView.hideAddYourCodeForm()
        currentStep = RegisterStep.EXTERNAL_AUTH
        updateButtons()
    }

    private fun cancelTermsStep() {
        externalAuthView.hideTermsAndShowWelcome()
        currentStep = RegisterStep.EXTERNAL_AUTH
        updateButtons()
    }

    private fun updateButtons() {
        // Back is hidden only when the backend has a single external provider and the user is on
        // neither the terms nor the code step. On those two steps it stays visible so the user can
        // walk back.
        if (backendConfigurationInteractor.hasSingleExternalAuthProvider() && currentStep != RegisterStep.TERMS && currentStep != RegisterStep.ADD_YOUR_CODE) {
            externalAuthView.hideBackButton()
        } else {
            externalAuthView.showBackButton()
        }

        if (currentStep == RegisterStep.TERMS || currentStep == RegisterStep.ADD_YOUR_CODE) {
            externalAuthView.hideSkipButton()
        } else {
            // When the flag is off, the skip button is not hidden here, so it keeps whatever
            // visibility the view last gave it.
            if (appConfiguration.isSkipButtonVisible) {
                externalAuthView.showSkipButton()
            }
        }
    }

    private fun restoreSavedInvitation() {
        // Clearing the token keeps an invitation code stored by an earlier sign-up attempt from
        // travelling with the login.
        backendConfigurationInteractor.sessionToken = ""
        // With no login URL nothing opens. An OAuth provider uses the inherited openUrl, an
        // implicit-flow provider loads the page in the view, and with neither flag set nothing
        // happens.
        backendConfigurationInteractor.loginUrl?.let { path ->
            if (backendConfigurationInteractor.isOAuthProvider) {
                openUrl(path)
            } else if (backendConfigurationInteractor.isOAuthImplicitWebView) {
                externalAuthView.openWebAuthPage(path)
            }
        }
    }

    /**
     * Prefers a non-empty registration URL and otherwise falls back to the login URL, so a null or
     * empty registration URL opens loginUrl. Unlike restoreSavedInvitation, it keeps the session
     * token, which holds the code stored by onInvitationCodeEntered.
     */
    private fun restoreInvitationCode() {
        (backendConfigurationInteractor.registrationUrl?.takeIf { it.isNotEmpty() }
            ?: backendConfigurationInteractor.loginUrl)?.let { path ->
            if (backendConfigurationInteractor.isOAuthProvider) {
                openUrl(path)
            } else if (backendConfigurationInteractor.isOAuthImplicitWebView) {
                externalAuthView.openWebAuthPage(path)
            }
        }
    }

    private fun updateTexts() {
        val loginText: String
        val registerText: String
        val registrationUrl = backendConfigurationInteractor.registrationUrl
        // A registration URL gives separate sign-up and login labels. A required invitation code
        // gives new-user and used-before labels with the app name filled in. Otherwise the
        // register button is not shown here, its text is blank, and the login button gets a
        // combined text.
        if (!registrationUrl.isNullOrEmpty()) {

            externalAuthView.showRegisterButton()
            registerText = resources.getString(R.string.signup)
            loginText = resources.getString(R.string.login)
        } else if (backendConfigurationInteractor.isInvitationCodeRequired) {
            externalAuthView.showRegisterButton()
            registerText = resources.getString(R.string.new_user)
            loginText = resources.getString(
                R.string.used_app_before,
                resources.getString(R.string.app_name)
            )
        } else {
            registerText = ""
            loginText = resources.getString(R.string.login_signup)
        }
        externalAuthView.setLoginButtonText(loginText)
        externalAuthView.setRegisterButtonText(registerText)
    }

    private fun proceedFlow() {

        // Terms come first, then the code step for sign-up, and only then the deferred action. A
        // single click can therefore open the auth page at once when no step applies.
        if (needsTerms()) {
            showTermsStep()
        } else {

            if (isSignUp() && !isLoginFlow) {
                showInviteCodeStep()
            } else {
                pendingAction.invoke()
            }
        }
    }

    private fun isSignUp(): Boolean {
        return backendConfigurationInteractor.isInvitationCodeRequired
    }

    private fun needsTerms(): Boolean {
        return !backendConfigurationInteractor.displaysLegalDocuments()
    }

    private fun showCodeEntryStep() {
        // Entered from TERMS during sign-up; it shows the terms view, whereas showInviteCodeStep
        // shows the welcome form for the same step.
        externalAuthView.showTermsAndConditions()
        currentStep = RegisterStep.ADD_YOUR_CODE
        updateButtons()
    }

    private fun showInviteCodeStep() {
        externalAuthView.showWelcomeForm()
        currentStep = RegisterStep.ADD_YOUR_CODE
        updateButtons()
    }

    private fun showTermsFromCode() {
        externalAuthView.resetTermsForm()
        currentStep = RegisterStep.TERMS
        updateButtons()
    }

    override fun onSignUpClicked() {
        // The action is set before proceedFlow because proceedFlow may invoke it immediately.
        pendingAction = { restoreInvitationCode() }
        isLoginFlow = false
        proceedFlow()
    }

    override fun updateView() {
        // Reads the backend configuration on each call, so calling it again picks up changed
        // values.
        updateTexts()
        updateButtons()
        externalAuthView.setDisclaimerText(backendConfigurationInteractor.disclaimer)
    }

    override fun onDismiss() {
        // Walks back one step. TERMS returns to the auth choice. ADD_YOUR_CODE returns to TERMS
        // when terms apply, or to the auth choice otherwise. Any other step goes to the base
        // presenter.
        when (currentStep) {
            RegisterStep.TERMS -> cancelTermsStep()
            RegisterStep.ADD_YOUR_CODE -> {
                if (needsTerms()) {
                    showTermsFromCode()
                } else {
                    showExternalAuthStep()
                }
            }
            else -> super.onDismiss()
        }
    }

    override fun onInvitationCodeEntered(invitationCode: String) {

        // One callback advances both steps. In TERMS the text is ignored: sign-up that needs a
        // code moves to the code step, and anything else runs the deferred action. In
        // ADD_YOUR_CODE the text becomes the session token before the registration page opens.
        // Example: sign-up with terms needed goes EXTERNAL_AUTH, then TERMS, then ADD_YOUR_CODE,
        // and a call with "ABC" then sets sessionToken to "ABC".
        when (currentStep) {
            RegisterStep.TERMS -> {

                if (isSignUp() && !isLoginFlow) {
                    showCodeEntryStep()
                } else {
                    pendingAction.invoke()
                }
            }
            RegisterStep.ADD_YOUR_CODE -> {
                backendConfigurationInteractor.sessionToken = invitationCode
                restoreInvitationCode()
            }
            else -> {
            }
        }
    }

    override fun onLoginClicked() {
        // Also set before proceedFlow, which runs it at once when no terms step is needed, since
        // the code step is skipped for login.
        pendingAction = { restoreSavedInvitation() }
        isLoginFlow = true
        proceedFlow()
    }

    override fun onPrivacyPolicyClicked() {
        // The URL comes from the endpoint builder with a fixed key, and the title is passed as a
        // string resource id.
        externalAuthView.openWebScreen(R.string.privacy_policy, urlCreatorHelper.buildEndpointUrl("privacy"))
    }

    override fun onTermsClicked() {
        externalAuthView.openWebScreen(R.string.terms_and_conditions, urlCreatorHelper.buildEndpointUrl("terms"))
    }

    override fun onAuthSucceeded() {
        // Persists the skipped-login flag before leaving for the main screen; the analytics event
        // is sent last.
        userAccountPersisterHelper.setSkippedLogin(true)
        externalAuthView.navigateToMainScreen()
        analyticsSender.trackLoginSuccess()
    }
}
