/*
 * Supplies the invitation screen's bindings to Dagger: the view instance passed into the module,
 * and the presenter exposed under its contract interface.
 */
package app.invitation.di

import app.invitation.presentation.RequestInvitationContract
import app.invitation.presentation.RequestInvitationPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationView

@Module
class RequestInvitationModule(private val requestInvitationView: RequestInvitationView) {

    @Provides
    fun getRequestInvitationView(): RequestInvitationView {
        return requestInvitationView
    }

    @Provides
    fun provideRequestInvitationPresenter(requestInvitationPresenter: RequestInvitationPresenter): RequestInvitationContract {
        return requestInvitationPresenter
    }
}
