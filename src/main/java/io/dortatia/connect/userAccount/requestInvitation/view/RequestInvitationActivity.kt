/*
 * Hosts the invitation-request form, where the user types an email and the submit button hands it
 * to the injected presenter, which answers through showError or showConfirmation. The three
 * overrides give the base form activity its layout, presenter and submit button. initViews wires
 * the back and close buttons to the same dismiss call on the presenter. Every click handler reads
 * the lateinit presenter when it fires, so it depends on injectDependencies having run first.
 */
package io.dortatia.connect.userAccount.requestInvitation.view

import android.content.Context
import android.content.Intent
import android.view.View
import account.oauth.base.BaseUserAccountContract
import app.invitation.di.RequestInvitationComponent
import app.invitation.di.RequestInvitationModule
import app.invitation.presentation.RequestInvitationContract
import app.core.network.client.NavigatorFactory
import app.core.di.setAccessibilityClickAction
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.base.view.UserAccountFormActivity
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_request_invitation.*

class RequestInvitationActivity : UserAccountFormActivity(), RequestInvitationView {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, RequestInvitationActivity::class.java)
    }

    // region dependencies

    @Inject
    lateinit var requestInvitationPresenter: RequestInvitationContract

    override fun getLayoutResId(): Int = R.layout.activity_request_invitation

    override fun getPresenter(): BaseUserAccountContract = requestInvitationPresenter

    override fun getSubmitButton(): SlidingAnimationButton = requestInvitationActionButton

    // endregion

    // region RequestInvitationView

    override fun showError(errorText: String) {
        // Focus moves to the email field on every call, but screen readers hear the text only when
        // it is not blank, so a blank value is never announced.
        emailTextInputLayout.error = errorText
        emailEditText.requestFocus()
        if (errorText.isNotBlank()) {
            emailTextInputLayout.announceForAccessibility(errorText)
        }
    }

    override fun showConfirmation() {
        requestInvitationConfirmationLayout.visibility = View.VISIBLE
    }

    // endregion

    override fun initViews() {
        bindFormLayouts(requestInvitationFormLayout)

        // The form's back button and the confirmation's close button both end in the same
        // presenter call.
        requestInvitationFormBackImageButton.setOnClickListener { requestInvitationPresenter.onDismiss() }
        closeRequestInvitationConfirmationImageView.setOnClickListener { requestInvitationPresenter.onDismiss() }

        getSubmitButton().setOnClickListener {
            // The raw field text is passed as it is; this view does no checking of the address.
            requestInvitationPresenter.submitInvitation(emailEditText.text.toString())
        }

        requestInvitationFormBackImageButton.setAccessibilityClickAction(R.string.go_back_action)
    }

    override fun injectDependencies() {
        // The module gets this activity as its view, and inject fills requestInvitationPresenter.
        RequestInvitationComponent.builder()
            .appComponent(applicationComponent)
            .requestInvitationModule(RequestInvitationModule(this))
            .repositoryModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }
}
