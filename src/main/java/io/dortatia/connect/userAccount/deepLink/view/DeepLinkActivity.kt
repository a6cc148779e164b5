/*
 * Account screen opened for deep links. It injects its presenter through a Dagger component and
 * hands the intent's data URI to that presenter right after creation. The presenter can then open
 * the main screen, or the register screen with an error model. There is no submit button, so the
 * inherited loading callbacks do nothing.
 */
package io.dortatia.connect.userAccount.deepLink.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.dortatia.ac.de.dvg_duisburg.R
import app.core.network.client.NavigatorFactory
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import account.oauth.base.BaseUserAccountContract
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import account.deeplink.di.DeepLinkComponent
import account.deeplink.di.DeepLinkModule
import account.deeplink.presenter.DeepLinkContract
import io.dortatia.connect.userAccount.register.view.RegisterActivity
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject

class DeepLinkActivity : UserAccountFormActivity(), DeepLinkView {

    @Inject
    lateinit var deepLinkPresenter: DeepLinkContract

    override fun getLayoutResId(): Int = R.layout.activity_deep_link

    override fun getSubmitButton(): SlidingAnimationButton? = null

    override fun getPresenter(): BaseUserAccountContract = deepLinkPresenter

    override fun openMainScreen() {
        startActivity(MainScreenActivity.createIntent(this))
    }

    override fun initViews() { }

    override fun injectDependencies() {
        // Builds the component from the application component and modules bound to this activity,
        // then fills the @Inject fields.
        DeepLinkComponent.builder()
                .baseComponent(applicationComponent)
                .deepLinkModule(DeepLinkModule(this))
                .dialogModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate runs the injection, so the presenter is set before this call.
        deepLinkPresenter.handleDeepLink(intent.data)
    }

    override fun showRegisterScreen(errorViewModel: ErrorViewModel) {
        startActivity(RegisterActivity.createErrorIntent(this, errorViewModel))
    }

    companion object {
        /**
         * This intent carries no data URI, so handleDeepLink receives null when the screen is
         * started this way.
         */
        fun newIntent(context: Context): Intent = Intent(context, DeepLinkActivity::class.java)
    }
}
