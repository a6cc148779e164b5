/*
 * Renders the navigation drawer header in one of three states (disconnected, login disabled or
 * signed in) as chosen by an injected presenter. Construction injects and starts the presenter.
 * The presenter then calls the show methods, which swap the single header view, or the navigation
 * methods, which start the external auth or welcome screens from the hosting activity. Button taps
 * in each header are routed back to the presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import app.client.core.mainscreen.features.sidemenu.sidemenuheader.di.DaggerSideMenuHeaderComponent
import app.mainscreen.sidemenuheader.view.SideMenuHeaderModule
import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderContract
import app.core.di.setAccessibilityClickAction
import com.google.android.material.navigation.NavigationView
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_side_menu_header_connected.view.*
import kotlinx.android.synthetic.main.feature_side_menu_header_disconnected.view.*

class SideMenuHeaderLayout(context: Context, attrs: AttributeSet) : NavigationView(context, attrs), SideMenuHeaderView {

    @Inject
    lateinit var sideMenuHeaderPresenter: SideMenuHeaderContract

    // Runs during construction, so the presenter is injected and started before the view is
    // attached to a window.
    init {
        initialize()
    }

    private fun initialize() {
        injectDependencies()
        sideMenuHeaderPresenter.start()
    }

    // Clears every existing header before inflating the new one, so switching states never stacks
    // headers; with two headers present, the loop removes index 0 twice and then inflates.
    private fun inflateHeader(@LayoutRes layoutId: Int): View {
        while (headerCount > 0) {
            removeHeaderView(getHeaderView(0))
        }

        return inflateHeaderView(layoutId)
    }

    override fun showDisconnectedHeader() {
        with(inflateHeader(R.layout.feature_side_menu_header_disconnected)) {
            contentDescription = resources.getString(R.string.menu_header_disconnected_content_description)
            loginButton.setOnClickListener { sideMenuHeaderPresenter.onLoginClicked() }
            loginButton.setAccessibilityClickAction(R.string.login)
        }
    }

    override fun showLoginDisabledHeader() {
        inflateHeader(R.layout.feature_side_menu_header_login_disabled)
    }

    override fun showUserInfo(userName: String, emailAddress: String) {
        with(inflateHeader(R.layout.feature_side_menu_header_connected)) {
            // The string resource takes userName and emailAddress as format arguments, giving
            // screen readers one description for the whole header.
            contentDescription = resources.getString(R.string.menu_header_connected_content_description, userName, emailAddress)
            logoutButton.setOnClickListener { sideMenuHeaderPresenter.onLogoutClicked() }
            logoutButton.setAccessibilityClickAction(R.string.logout)

            userNameTextView.text = resources.getString(R.string.navigation_view_hello).format(userName)
            emailTextView.text = emailAddress
        }
    }

    override fun finishActivity() {
        // Does nothing when the view has no hosting activity.
        getActivity()?.finish()
    }

    override fun openExternalAuthScreen() {
        val intent = ExternalAuthActivity.createIntent(getActivity())
        getActivity()?.startActivity(intent)
    }

    override fun openWelcomeScreen() {
        val intent = WelcomeActivity.createIntent(getActivity())
        getActivity()?.startActivity(intent)
    }

    // Builds the component from the main screen component supplied through
    // MainScreenComponentHost, and uses this layout as both the module's view and the injection
    // target.
    override fun View.injectDependencies() {
        DaggerSideMenuHeaderComponent.builder()
            .setMainScreenComponent(getMainScreenComponent())
            .setModule(SideMenuHeaderModule(this@SideMenuHeaderLayout))
            .build()
            .bind(this@SideMenuHeaderLayout)
    }

    // Header layouts are inflated per state in inflateHeader
    override fun View.getLayoutResourceId(): Int = -1
}
