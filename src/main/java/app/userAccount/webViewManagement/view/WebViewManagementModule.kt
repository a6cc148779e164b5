/*
 * Supplies the web view management view it was built with. It exposes the concrete presenter under
 * its interface type, so callers depend only on WebViewManagementPresenter.
 */
package app.userAccount.webViewManagement.view

import app.userAccount.webViewManagement.presenter.WebViewManagementPresenter
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenterImpl
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementView

/**
 * Module for [WebViewManagementActivity] class.
 */
class WebViewManagementModule(private val view: WebViewManagementView) {
    fun getView(): WebViewManagementView {
        return view
    }

    fun providePresenter(webViewManagementPresenter: WebViewManagementPresenterImpl): WebViewManagementPresenter {
        return webViewManagementPresenter
    }
}
