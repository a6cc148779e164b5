/*
 * Base for presenters that start an OAuth login by handing an authorization url to the launcher.
 * It adds openUrl on top of the account presenter and uses its dialog manager, error mapper and
 * processError for failures.
 */
package account.oauth.base

import android.content.ActivityNotFoundException
import android.content.res.Resources
import app.di.settings2.OauthLauncher
import app.error.mapping.ErrorMapper
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.userAccount.base.view.UserAccountView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseOAuthPresenter(
    baseUserAccountView: UserAccountView,
    private val oAuthHelper: OauthLauncher,
    private val resources: Resources,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager
) : BaseUserAccountPresenter(baseUserAccountView, dialogHelper) {

    /** Opens the given url through the OAuth helper; a missing browser app is reported with a dialog. */
    protected fun openUrl(url: String) {
        dialogHelper.showProgressDialog()

        // Wrapping the launch in doOnNext runs it on the io scheduler. Any exception it throws
        // becomes the error callback, which runs on the main thread.
        val disposable = Observable.just(Unit)
            .doOnNext { oAuthHelper.launchAuthorization(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialogHelper.dismissDialog()
            },
            { throwable ->
                dialogHelper.dismissDialog()
                // When no activity can handle the url, the user gets a plain message with no
                // retry. Other failures are mapped and can retry the same url through
                // processError.
                if (throwable is ActivityNotFoundException) {
                    val title = resources.getString(R.string.no_browser_app_error_title)
                    val message = resources.getString(R.string.no_browser_app_error_message)
                    showMessageDialog(title, message)
                } else {
                    val errorModel = errorMapper.mapThrowable(throwable)
                    processError(errorModel, { openUrl(url) })
                }
            })
        addDisposable(disposable)
    }
}
