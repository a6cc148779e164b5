/*
 * Supplies the web view login screen's bindings: the view handed to the module's constructor, and
 * WebViewScreenPresenter bound as WebViewScreenContract.
 */
package app.userAccount.webViewAuth.injection

import app.userAccount.webViewAuth.presenter.WebViewScreenContract
import app.userAccount.webViewAuth.presenter.WebViewScreenPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthView

@Module
class WebViewAuthModule(private val webViewAuthView: WebViewAuthView) {

    @Provides
    fun getWebViewAuthView(): WebViewAuthView {
        return webViewAuthView
    }

    /**
     * Requests for the contract resolve to the injected presenter.
     */
    @Provides
    fun provideWebViewScreenPresenter(webViewScreenPresenter: WebViewScreenPresenter): WebViewScreenContract = webViewScreenPresenter
}
