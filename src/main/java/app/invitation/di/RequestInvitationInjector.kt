/*
 * Declares a Dagger subcomponent that injects a RequestInvitationActivity using
 * RequestInvitationModule's bindings.
 */
package app.invitation.di

import dagger.Subcomponent
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity

@Subcomponent(modules = [(RequestInvitationModule::class)])
interface RequestInvitationInjector {
    fun inject(requestInvitationActivity: RequestInvitationActivity)
}
