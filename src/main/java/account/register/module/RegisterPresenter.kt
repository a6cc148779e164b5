/*
 * Declares the registration screen's presenter contract: step-by-step form submission, navigation,
 * legal pages and restoring state from a Bundle.
 */
package account.register.module

import account.oauth.base.BaseUserAccountContract
import android.os.Bundle

interface RegisterPresenter : BaseUserAccountContract {

    fun onLoginClicked()

    fun onBackClicked()

    fun openPrivacyPolicy()

    fun openTermsAndConditions()

    fun restoreState(bundle: Bundle?)

    fun register(invitationCode: String, name: String, surname: String, email: String, password: String)
}
