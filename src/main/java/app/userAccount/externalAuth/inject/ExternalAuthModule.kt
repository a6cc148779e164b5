/*
 * Keeps the external-auth view given at construction and hands it out. providePresenter returns
 * the ExternalAuthPresenterImpl it is given unchanged, typed as the ExternalAuthPresenter
 * interface.
 */
package app.userAccount.externalAuth.inject

import app.userAccount.externalAuth.presenter.ExternalAuthPresenter
import app.userAccount.externalAuth.presenter.ExternalAuthPresenterImpl
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthView

class ExternalAuthModule(private val externalAuthView: ExternalAuthView) {

    fun getExternalAuthView(): ExternalAuthView = externalAuthView

    fun providePresenter(externalAuthPresenter: ExternalAuthPresenterImpl): ExternalAuthPresenter {
        return externalAuthPresenter
    }
}
