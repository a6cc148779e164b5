/*
 * Shows the forgot-password form, sends the typed email to the injected presenter and, when the
 * presenter calls showSuccess through ForgotPasswordView, swaps the form for a success panel.
 * injectDependencies builds the Dagger component that fills forgotPasswordPresenter, so it has to
 * run before initViews or getPresenter read that lateinit field. The back arrow, the success close
 * icon and the submit button all route to the presenter, and the activity keeps no state beyond
 * its views.
 */
package io.dortatia.connect.userAccount.forgotPassword.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources.ids.ResourceIds
import account.oauth.base.BaseUserAccountContract
import app.forgotpassword.di.DaggerForgotPasswordComponent
import app.forgotpassword.di.ForgotPasswordModule
import app.forgotpassword.presenter.ForgotPasswordPresenter
import app.core.network.client.NavigatorFactory
import app.core.di.setAccessibilityClickAction
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import io.dortatia.connect.userAccount.base.view.UserAccountFormLayout
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class ForgotPasswordActivity : UserAccountFormActivity(), ForgotPasswordView {

    /**
     * Set by inject(this) in injectDependencies; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var forgotPasswordPresenter: ForgotPasswordPresenter

    @Suppress("MagicNumber")
    override fun injectDependencies() {
        DaggerForgotPasswordComponent.newBuilder()
            .setAppComponent(applicationComponent)
            .setModule(ForgotPasswordModule(this))
            .setUseCaseModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun getSubmitButton(): SlidingAnimationButton {
        return findViewById(ResourceIds.forgotPasswordActionButton)
    }

    override fun getPresenter(): BaseUserAccountContract = forgotPasswordPresenter

    override fun initViews() {
        bindFormLayouts(
            findViewById<UserAccountFormLayout>(ResourceIds.forgotPasswordFormLayout))
        // The form's back arrow and the success close icon both call onDismiss, so leaving works
        // the same before and after success.
        findViewById<ImageView>(ResourceIds.forgotPasswordFormBackImageView).setOnClickListener {
            forgotPasswordPresenter.onDismiss()
        }
        findViewById<ImageView>(ResourceIds.closeForgotPasswordSuccessImageView).setOnClickListener {
            forgotPasswordPresenter.onDismiss()
        }
        getSubmitButton().setOnClickListener {
            // The email is read from the field at click time and passed exactly as typed, with no
            // trimming or validation here.
            val email = findViewById<EditText>(ResourceIds.emailEditText).text.toString()
            forgotPasswordPresenter.onEmailSubmitted(email)
        }

        findViewById<android.view.View>(ResourceIds.forgotPasswordFormBackImageView)
            .setAccessibilityClickAction(R.string.go_back_action)
        findViewById<android.view.View>(ResourceIds.closeForgotPasswordSuccessImageView)
            .setAccessibilityClickAction(R.string.dismiss)
    }

    override fun showSuccess() {
        // Showing the success layout while hiding the form and its back arrow leaves the close
        // icon as the only way out, and it still dismisses through the presenter.
        findViewById<LinearLayout>(ResourceIds.forgotPasswordSuccessLayout).visibility = View.VISIBLE
        findViewById<UserAccountFormLayout>(ResourceIds.forgotPasswordFormLayout).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.forgotPasswordFormBackImageView).visibility = View.GONE
    }

    /**
     * Builds an explicit intent with no extras.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ForgotPasswordActivity::class.java)
        }
    }
}
