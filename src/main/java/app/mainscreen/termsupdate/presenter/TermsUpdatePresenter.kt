/*
 * Drives the terms update screen. Accepting the legal documents calls the account API under a
 * progress dialog, and the privacy and terms links open web views on built endpoint URLs. Every
 * main screen section change resets the checkboxes and shows loading again. Subscriptions go to
 * addDisposable, and request failures go to processError.
 */
package app.mainscreen.termsupdate.presenter

import app.error.mapping.ErrorMapper
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.di.interactor.AccountApi
import app.core.storage.EndpointBuilder
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TermsUpdatePresenter(
        private val termsUpdateView: TermsUpdateView,
        private val urlCreatorHelper: EndpointBuilder,
        private val userAccountInteractor: AccountApi,
        private val errorMapper: ErrorMapper,
        private val mainScreenRouter: MainScreenRouter,
        private val dialogHelper: DialogManager) : MainScreenFeature(termsUpdateView, mainScreenRouter, dialogHelper), TermsUpdateContract {

    override fun start() {
        super.start()
        observeMainScreenAction()
    }

    override fun onFeatureStarted() {
        // do nothing
    }

    /**
     * The progress dialog is dismissed first in both branches. On success the router is asked to
     * hide its loading; on failure the mapped error is passed to processError along with a
     * reference to this same method.
     */
    override fun onAcceptClicked() {
        dialogHelper.showProgressDialog()
        val disposable = userAccountInteractor.acceptLegalDocuments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dialogHelper.dismissDialog()
                    mainScreenRouter.hideLoading()
                }, {
                    dialogHelper.dismissDialog()
                    processError(errorMapper.mapThrowable(it), this::onAcceptClicked)
                })
        addDisposable(disposable)
    }

    /**
     * true hides the view's loading, and false shows it.
     */
    override fun setLoadingHidden(loadingHidden: Boolean) {
        if (loadingHidden) termsUpdateView.hideLoading()
        else termsUpdateView.showLoading()
    }

    override fun onPrivacyClicked() {
        val FLAVOR = "privacy"
        // Only the key passed to buildEndpointUrl and the title resource differ from
        // onTermsClicked.
        val url = urlCreatorHelper.buildEndpointUrl(FLAVOR)
        termsUpdateView.openWebView(R.string.privacy_policy, url)
    }

    override fun onTermsClicked() {
        val FLAVOR = "terms"
        val url = urlCreatorHelper.buildEndpointUrl(FLAVOR)
        termsUpdateView.openWebView(R.string.terms_and_conditions, url)
    }

    private fun observeMainScreenAction() {
        val disposable = mainScreenRouter.sectionChanges()
                .subscribe {
                    termsUpdateView.resetCheckboxes()
                    termsUpdateView.showLoading()
                }
        addDisposable(disposable)
    }
}
