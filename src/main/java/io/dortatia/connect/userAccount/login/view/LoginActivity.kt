/*
 * Shows the login form and sends the entered email and password, a forgot-password tap and the
 * back button to the injected LoginPresenter. The presenter answers through LoginView. The
 * navigation methods start ForgotPasswordActivity or MainScreenActivity. The two error methods set
 * a message on the matching input, move focus there and announce non-blank text for accessibility.
 * injectDependencies must fill loginPresenter before initViews or getPresenter read it.
 */
package io.dortatia.connect.userAccount.login.view

import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import android.widget.TextView
import app.resources.ids.ResourceIds
import account.oauth.base.BaseUserAccountContract
import app.login.di2.DaggerLoginComponent
import app.login.di2.LoginModule
import account.login.factory.LoginPresenter
import app.core.network.client.NavigatorFactory
import app.core.di.setAccessibilityClickAction
import app.core.di.underline
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout
import io.dortatia.connect.userAccount.base.view.UserAccountFormTextInputLayout
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class LoginActivity : UserAccountFormActivity(), LoginView {

    @Inject
    lateinit var loginPresenter: LoginPresenter

    @Suppress("MagicNumber")
    override fun injectDependencies() {
        DaggerLoginComponent.newBuilder()
            .setAppComponent(applicationComponent)
            .setModule(LoginModule(this))
            .setUseCaseModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun getSubmitButton(): SlidingAnimationButton {
        return findViewById(ResourceIds.loginActionButton)
    }

    override fun getPresenter(): BaseUserAccountContract = loginPresenter

    @Suppress("LongMethod")
    override fun initViews() {
        bindFormLayouts(
            findViewById<UserAccountFormLayout>(ResourceIds.loginFormLayout))
        getSubmitButton().setOnClickListener {
            // Despite their names these hold the input layouts, and the current text of each is
            // what gets passed to login.
            val emailError = findViewById<UserAccountFormTextInputLayout>(ResourceIds.emailTextInputLayout)
            val passwordError = findViewById<UserAccountFormTextInputLayout>(ResourceIds.passwordTextInputLayout)
            loginPresenter.login(emailError.text, passwordError.text)
        }
        findViewById<TextView>(ResourceIds.forgotPasswordTextView).setOnClickListener {
            loginPresenter.onForgotPasswordClicked()
        }
        findViewById<ImageButton>(ResourceIds.loginFormBackButton).setOnClickListener { loginPresenter.onDismiss() }
        // Replaces the link's label with underline() applied to its current string, so the text
        // from the layout is the source, converted once during setup.
        findViewById<TextView>(ResourceIds.forgotPasswordTextView).text =
            findViewById<TextView>(ResourceIds.forgotPasswordTextView).text.toString().underline()

        findViewById<ImageButton>(ResourceIds.loginFormBackButton).setAccessibilityClickAction(R.string.go_back_action)
    }

    override fun navigateToForgotPassword() {
        startActivity(ForgotPasswordActivity.createIntent(this))
    }

    override fun navigateToMainScreen() {
        startActivity(MainScreenActivity.createIntent(this))
    }

    /**
     * The error is always assigned, even when blank, and focus is always requested; only the
     * spoken announcement is skipped for blank text.
     */
    override fun showEmailError(errorText: String) {
        findViewById<UserAccountFormTextInputLayout>(ResourceIds.emailTextInputLayout).apply {
            error = errorText
            requestFocus()
            if (errorText.isNotBlank()) {
                announceForAccessibility(errorText)
            }
        }
    }

    /**
     * Works like showEmailError but for the password input; if both are called, the later
     * requestFocus decides which input ends up focused.
     */
    override fun showPasswordError(errorText: String) {
        findViewById<UserAccountFormTextInputLayout>(ResourceIds.passwordTextInputLayout).apply {
            error = errorText
            requestFocus()
            if (errorText.isNotBlank()) {
                announceForAccessibility(errorText)
            }
        }
    }

    /**
     * Builds an explicit intent with no extras that callers use to open the login screen.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
