/*
 * Runs a multi-step registration form as a small state machine kept in the step field. Each
 * register call acts on the current step and moves forward. onDismiss moves one step back or
 * closes the screen. The private show and return helpers are the only places that change step, and
 * all of them except showVerification also set the submit button label. At the first step the
 * invitation code is stored, and for OAuth-based backends the flow leaves for a URL instead of
 * continuing the form. At TERMS the registration request is built and submitRegistration sends it
 * in the background, with failures routed through processError back to the step whose input caused
 * them.
 */
package account.register.module

import account.oauth.base.BaseOAuthPresenter
import android.content.res.Resources
import android.os.Bundle
import app.analytics.AnalyticsSender
import app.config.remote.ConfigurationRepository
import app.core.storage.EndpointBuilder
import app.di.interactor.AccountApi
import app.di.settings2.OauthLauncher
import app.error.mapping.ErrorMapper
import app.register.model.RegisterStep
import app.support.dialog.DialogManager
import io.reactivex.functions.Consumer
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.registration.UserRegistration
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.register.view.RegisterView

class RegisterPresenterImpl(private val registerView: RegisterView,
                            private val userAccountInteractor: AccountApi,
                            private val backendConfigurationInteractor: ConfigurationRepository,
                            private val analyticsSender: AnalyticsSender,
                            private val errorMapper: ErrorMapper,
                            private val dialogHelper: DialogManager,
                            private val urlCreatorHelper: EndpointBuilder,
                            oAuthHelper: OauthLauncher,
                            resources: Resources) : BaseOAuthPresenter(registerView, oAuthHelper, resources, errorMapper, dialogHelper), RegisterPresenter {

    /**
     * Starts at ADD_YOUR_CODE; restoreState moves it to PERSONAL_DATA when no invitation code is
     * required.
     */
    private var step: RegisterStep = RegisterStep.ADD_YOUR_CODE

    override fun onLoginClicked() {
        registerView.navigateToNext()
    }

    /**
     * Registration error types send the form back to the step where the bad input was entered:
     * generic, email and password errors go to CREDENTIALS, and an invitation code error goes to
     * ADD_YOUR_CODE. Any other type goes to the base presenter along with its retry action.
     */
    override fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        when (errorViewModel.errorType) {
            ErrorTypeEnum.REGISTER_GENERIC -> {
                showCredentials()
                registerView.showMessage(errorViewModel.description)
            }
            ErrorTypeEnum.REGISTER_EMAIL -> {
                showCredentials()
                registerView.showNameError(errorViewModel.description)
            }
            ErrorTypeEnum.REGISTER_PASSWORD -> {
                showCredentials()
                registerView.showTitle(errorViewModel.description)
            }
            ErrorTypeEnum.REGISTER_INVITATION_CODE -> {
                returnToInvitationCode()
                registerView.showPasswordError(backendConfigurationInteractor.sessionToken)
                registerView.showPhoneError(errorViewModel.description)
            }
            else -> super.processError(errorViewModel, tryAgainBlock)
        }
    }

    /**
     * Walks one step back, for example from TERMS to CREDENTIALS. At the first step, or at
     * PERSONAL_DATA when no invitation code is required, there is no earlier step, so the screen
     * is closed.
     */
    override fun onDismiss() {
        when (step) {
            RegisterStep.ADD_YOUR_CODE -> registerView.close()
            RegisterStep.PERSONAL_DATA -> {
                if (backendConfigurationInteractor.isInvitationCodeRequired) {
                    showInvitationCode()
                } else {
                    registerView.close()
                }
            }
            RegisterStep.CREDENTIALS -> showPersonalData()
            RegisterStep.TERMS -> showCredentials()
            // VERIFICATION is left rather than stepped back, and EXTERNAL_AUTH falls to the empty
            // branch and does nothing.
            RegisterStep.VERIFICATION -> registerView.dismiss()
            else -> {
            }
        }
    }

    override fun onBackClicked() {
        registerView.dismiss()
    }

    override fun openPrivacyPolicy() {
        registerView.showErrorDialog(R.string.privacy_policy, urlCreatorHelper.buildEndpointUrl("privacy"))
    }

    override fun openTermsAndConditions() {
        registerView.showErrorDialog(R.string.terms_and_conditions, urlCreatorHelper.buildEndpointUrl("terms"))
    }

    /**
     * Picks the starting step from the configuration: ADD_YOUR_CODE when an invitation code is
     * required, otherwise PERSONAL_DATA.
     */
    override fun restoreState(bundle: Bundle?) {
        if (backendConfigurationInteractor.isInvitationCodeRequired) {
            returnToInvitationCode()
            if (backendConfigurationInteractor.isDebugEnabled) {
                registerView.showRegistrationSuccess()
            }
            // An error handed over with the start arguments is shown right away
            bundle?.let {
                if (it.containsKey("extraError")) {
                    // The value stored under extraError must be an ErrorViewModel, or this cast
                    // throws a ClassCastException.
                    val error = it.get("extraError") as ErrorViewModel
                    processError(error)
                }
            }
        } else {
            resumePersonalData()
        }
    }

    /**
     * Acts on the current step rather than on which fields are filled. The same call therefore
     * advances PERSONAL_DATA to CREDENTIALS and CREDENTIALS to TERMS, and it sends a request only
     * at TERMS. At VERIFICATION or EXTERNAL_AUTH it does nothing.
     */
    override fun register(invitationCode: String, name: String, surname: String, email: String, password: String) {
        when (step) {
            RegisterStep.ADD_YOUR_CODE -> {
                // The invitation code is stored as the session token before any branch, so it is
                // kept even when the flow leaves for an OAuth URL.
                backendConfigurationInteractor.sessionToken = invitationCode
                // Falls back to the login URL when no registration URL is set; if both are null,
                // the OAuth branches below only close the screen.
                var url = backendConfigurationInteractor.registrationUrl
                if (url == null) {
                    url = backendConfigurationInteractor.loginUrl
                }
                when {
                    // The OAuth provider check wins when both flags are set, and only when neither
                    // is set does the form continue to personal data.
                    backendConfigurationInteractor.isOAuthProvider -> {
                        url?.let { openUrl(it) }
                        registerView.close()
                    }
                    backendConfigurationInteractor.isOAuthImplicitWebView -> {
                        url?.let { registerView.showError(it) }
                        registerView.close()
                    }
                    else -> returnToPersonalData()
                }
            }
            RegisterStep.PERSONAL_DATA -> returnToCredentials()
            RegisterStep.CREDENTIALS -> showTerms()
            RegisterStep.TERMS -> {
                val userRegistration = UserRegistration()
                userRegistration.invitationCode = invitationCode
                // Names and email are trimmed, while the password is kept exactly as entered.
                userRegistration.firstName = name.trim()
                userRegistration.lastName = surname.trim()
                userRegistration.email = email.trim()
                userRegistration.password = password
                val registerRequest = RegistrationRequest(userRegistration)
                submitRegistration(registerRequest)
            }
            else -> {
            }
        }
    }

    private fun showVerification() {
        step = RegisterStep.VERIFICATION
        registerView.showMainScreen()
    }

    private fun showInvitationCode() {
        step = RegisterStep.ADD_YOUR_CODE
        registerView.clearForm()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun resumePersonalData() {
        step = RegisterStep.PERSONAL_DATA
        registerView.hideKeyboard()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun returnToInvitationCode() {
        step = RegisterStep.ADD_YOUR_CODE
        registerView.showRetry()
        registerView.setSubmitButtonText(R.string.next)
    }

    /**
     * Calls showSuccess before the request is sent. The call then runs on an io thread, and its
     * result is handled on the main thread.
     */
    private fun submitRegistration(request: RegistrationRequest) {
        dialogHelper.showProgressDialog()
        registerView.showSuccess()
        val disposable = userAccountInteractor.registerUser(request)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ user ->
                    dialogHelper.dismissDialog()
                    analyticsSender.trackRegistration()
                    // A user whose email is already confirmed leaves the screen at once; otherwise
                    // the form moves to the VERIFICATION step.
                    if (user.confirmedEmail) {
                        registerView.dismiss()
                    } else {
                        registerView.showLoading()
                        showVerification()
                    }
                }, RegisterErrorHandler(request))
        addDisposable(disposable)
    }

    private fun showCredentials() {
        step = RegisterStep.CREDENTIALS
        registerView.showEmailError()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun returnToPersonalData() {
        step = RegisterStep.PERSONAL_DATA
        registerView.enableSubmit()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun returnToCredentials() {
        step = RegisterStep.CREDENTIALS
        registerView.showProgress()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun showPersonalData() {
        step = RegisterStep.PERSONAL_DATA
        registerView.showPersonalDataStep()
        registerView.setSubmitButtonText(R.string.next)
    }

    private fun showTerms() {
        step = RegisterStep.TERMS
        registerView.showTermsStep()
        registerView.setSubmitButtonText(R.string.signup)
    }

    private inner class RegisterErrorHandler(private val request: RegistrationRequest) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            dialogHelper.dismissDialog()
            val model = errorMapper.mapThrowable(t)
            // The retry action resubmits the same registration request
            processError(model, { submitRegistration(request) })
        }
    }
}
