/*
 * Hosts a WebView with JavaScript and DOM storage enabled, whose title and address come from the
 * launching intent that onCreate hands to the presenter. The activity passes itself into
 * WebViewManagementModule and implements WebViewManagementView, so the presenter can set the
 * title, load a URL, reveal the web view, step back in history or close the screen. Finished
 * pages, menu taps, back presses and destruction are each forwarded to a presenter method rather
 * than handled here.
 */
package io.dortatia.connect.userAccount.webViewManagement.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.core.network.client.NavigatorFactory
import app.userAccount.webViewManagement.view.DaggerWebViewManagementComponent
import app.userAccount.webViewManagement.view.WebViewManagementModule
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewManagementActivity : BaseActivity(), WebViewManagementView {

    @Inject
    lateinit var webViewManagementPresenter: WebViewManagementPresenter

    companion object {

        /**
         * Stores the title as a string resource id under "title" and the address under "url", the
         * extras carried by the intent later passed to handleIntent.
         */
        fun createIntent(context: Context, title: Int, url: String): Intent {
            val intent = Intent(context, WebViewManagementActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            return intent
        }
    }

    // The layout must be inflated before the synthetic view references are used, and the presenter
    // must be injected and the WebViewClient installed before handleIntent can set a title or
    // start a load.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        injectDependencies()
        setupWebView()
        webViewManagementPresenter.handleIntent(intent)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupWebView() {
        setupToolbar()
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                // Runs after each page that finishes loading, not only the first one.
                webViewManagementPresenter.onCloseClicked()
            }
        }
    }

    private fun injectDependencies() {
        DaggerWebViewManagementComponent.builder()
            .baseComponent(applicationComponent)
            .webViewManagementModule(WebViewManagementModule(this))
            .authModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is notified after the superclass has finished its own teardown.
        webViewManagementPresenter.onBackClicked()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun setTitleRes(titleRes: Int) {
        supportActionBar?.setTitle(getString(titleRes))
    }

    override fun loadUrl(url: String?) {
        // A null address loads nothing and leaves the web view as it is.
        url ?: return
        webView.loadUrl(url)
    }

    override fun showWebView() {
        progressBar.visibility = View.GONE
        webView.visibility = View.VISIBLE
    }

    override fun closeScreen() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the toolbar's up arrow, ends up here and is reported as
        // handled.
        webViewManagementPresenter.onViewReady()
        return true
    }

    // The default back behaviour is replaced entirely; the presenter only learns whether the web
    // view has history to go back through.
    override fun onBackPressed() = webViewManagementPresenter.onRefreshRequested(webView.canGoBack())
}
