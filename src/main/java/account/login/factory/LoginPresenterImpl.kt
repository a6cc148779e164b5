/*
 * Drives the login screen by turning the entered email and password into a login request and
 * running it on a background thread. login builds the request, and performLogin shows a progress
 * dialog and subscribes. On success it closes the dialog and navigates to the main screen. A
 * failure goes to LoginErrorHandler, which records the throwable, maps it to an ErrorViewModel and
 * passes it to processError with a retry action. processError handles the two login-specific error
 * types itself and leaves every other type to the base presenter.
 */
package account.login.factory

import account.oauth.base.BaseUserAccountPresenter
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.di.interactor.AccountApi
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogManager
import io.reactivex.functions.Consumer
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.login.UserLogin
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.userAccount.login.view.LoginView

class LoginPresenterImpl(private val loginView: LoginView,
                         private val userAccountInteractor: AccountApi,
                         private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
                         private val errorMapper: ErrorMapper,
                         private val dialogHelper: DialogManager) : BaseUserAccountPresenter(loginView, dialogHelper), LoginPresenter {

    override fun login(email: String, password: String) {
        // Only the email is trimmed; the password is sent as typed, so any surrounding spaces stay
        // part of it.
        val loginRequest = LoginRequest(UserLogin(email.trim(), password))
        performLogin(loginRequest)
    }

    override fun onForgotPasswordClicked() {
        loginView.navigateToForgotPassword()
    }

    override fun processError(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) {
        when (errorViewModel.errorType) {
            // Bad credentials flag the email field without text and put the message under the
            // password field.
            ErrorTypeEnum.LOGIN_CREDENTIALS -> {
                loginView.showEmailError()
                loginView.showPasswordError(errorViewModel.description)
            }
            ErrorTypeEnum.LOGIN_EMAIL -> loginView.showEmailError(errorViewModel.description)
            else -> super.processError(errorViewModel, tryAgainBlock)
        }
    }

    private fun performLogin(request: LoginRequest) {
        dialogHelper.showProgressDialog()
        val disposable = userAccountInteractor.login(request)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(Consumer<User> { user ->
                    dialogHelper.dismissDialog()
                    loginView.navigateToMainScreen()
                }, LoginErrorHandler(request))
        addDisposable(disposable)
    }

    private inner class LoginErrorHandler(private val request: LoginRequest) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            firebaseAnalyticsWrapper.recordException(t)
            dialogHelper.dismissDialog()
            val model = errorMapper.mapThrowable(t)
            // The retry action repeats the same login request
            processError(model, { performLogin(request) })
        }
    }
}
