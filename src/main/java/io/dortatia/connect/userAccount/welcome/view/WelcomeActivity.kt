/*
 * Shows the entry screen offering external providers, native login and signup, and an optional
 * skip button. After injection wires the presenter to this activity, onStart lets the presenter
 * decide which sections become visible and how many provider buttons are added. Button clicks,
 * including each provider button, are passed to the presenter, and the open methods start the next
 * activity without finishing this one.
 */
package io.dortatia.connect.userAccount.welcome.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.userAccount.welcome.view.DaggerWelcomeComponent
import app.userAccount.welcome.view.WelcomeModule
import app.userAccount.welcome.presenter.WelcomePresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.login.view.LoginActivity
import io.dortatia.connect.userAccount.register.view.RegisterActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_welcome.*
import org.jetbrains.anko.dimen

/**
 * Welcome screen for the user.
 *
 * You can select to enter with an External Service, Login or Register.
 *
 */

class WelcomeActivity : BaseActivity(), WelcomeView {

    @Inject
    lateinit var welcomePresenter: WelcomePresenter

    companion object {

        fun createIntent(context: Context?) = Intent(context, WelcomeActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        injectDependencies()
        setupButtons()
        welcomePresenter.onStart()
    }

    private fun setupButtons() {
        // Each listener only notifies the presenter; no navigation happens in the listeners
        // themselves.
        nativeLoginButton.setOnClickListener { welcomePresenter.onGuestClicked() }
        nativeSignupButton.setOnClickListener { welcomePresenter.onSignInClicked() }
        skipButton.setOnClickListener { welcomePresenter.onTermsAccepted() }
    }

    private fun updateDividerVisibility() {
        // The divider is only ever made visible here, never hidden, so it turns on once both the
        // external provider list and the native group are showing, whichever of the two was shown
        // second.
        if (externalAuthProviderLayout.visibility == View.VISIBLE && nativeProviderGroup.visibility == View.VISIBLE) {
            dividerGroup.visibility = View.VISIBLE
        }
    }

    private fun injectDependencies() {
        DaggerWelcomeComponent
                .builder()
                .setAppComponent(applicationComponent)
                .setModule(WelcomeModule(this))
                .build()
                .inject(this)
    }

    override fun addProviderButton(providerName: String) {

        // Wrapping the context with hollow_button applies that style's attributes, since the
        // default style attribute is passed as 0.
        val button = Button(ContextThemeWrapper(this, R.style.hollow_button), null, 0).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).apply {
                // Anko's dimen resolves each resource to pixels, giving equal side margins and a
                // bottom gap between stacked provider buttons.
                setMargins(
                        this@WelcomeActivity.dimen(R.dimen.six_and_a_half_column),
                        0,
                        this@WelcomeActivity.dimen(R.dimen.six_and_a_half_column),
                        this@WelcomeActivity.dimen(R.dimen.two_column)
                          )
            }
            text = getString(R.string.sign_up_login_with, providerName)
        }
        // Buttons are appended in call order, so calling this twice with the same name adds two
        // identical buttons.
        externalAuthProviderLayout.addView(button)
        // The captured provider name tells the presenter which provider was chosen.
        button.setOnClickListener { welcomePresenter.onProviderClicked(providerName) }
    }

    override fun showSkipButton() {
        skipButton.visibility = View.VISIBLE
    }

    override fun openMainScreen() {
        // Each open method leaves this activity on the back stack, so pressing back from the next
        // screen returns here.
        startActivity(MainScreenActivity.createIntent(this))
    }

    override fun openRegister() {
        startActivity(RegisterActivity.createIntent(this))
    }

    override fun openLogin() {
        startActivity(LoginActivity.createIntent(this))
    }

    override fun openExternalAuth() {
        startActivity(ExternalAuthActivity.createIntent(this))
    }

    override fun showNativeProviders() {
        nativeProviderGroup.apply {
            visibility = View.VISIBLE
            // Called after the visibility change so that the check already sees this section as
            // visible.
            updateDividerVisibility()
        }
    }

    override fun showExternalAuth() {
        externalAuthProviderLayout.apply {
            visibility = View.VISIBLE
            updateDividerVisibility()
        }
    }

}
