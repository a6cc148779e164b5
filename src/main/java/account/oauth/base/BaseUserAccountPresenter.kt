/*
 * Shared base for account presenters. It joins the error dialog presenter with the account
 * contract and forwards dismissal and loading to the view.
 */
package account.oauth.base

import app.error.dialogs.ErrorDialogPresenter
import app.support.dialog.DialogManager
import io.dortatia.connect.userAccount.base.view.UserAccountView

abstract class BaseUserAccountPresenter(
    private val baseUserAccountView: UserAccountView,
    dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), BaseUserAccountContract {

    /**
     * Retry here only clears the held subscriptions and starts nothing new.
     */
    override fun onRetry() {
        clearDisposables()
    }

    override fun onDismiss() {
        baseUserAccountView.close()
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            baseUserAccountView.hideLoading()
        } else {
            baseUserAccountView.showLoading()
        }
    }
}
