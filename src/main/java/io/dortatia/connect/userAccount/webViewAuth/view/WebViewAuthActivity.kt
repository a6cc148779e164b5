/*
 * Shows web pages in a WebView while the injected presenter drives it. The presenter gets the url
 * extra in onCreate and a call after every finished page. It calls back to load pages, run
 * JavaScript, reveal the view, go back, close or open the main screen. Script results go straight
 * back to the presenter. Back presses and toolbar item selections don't navigate by themselves;
 * they only tell the presenter whether the WebView has history. onCreate must inject before its
 * presenter call, or the lateinit field throws.
 */
package io.dortatia.connect.userAccount.webViewAuth.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.userAccount.webViewAuth.injection.WebViewAuthComponent
import app.userAccount.webViewAuth.injection.WebViewAuthModule
import app.userAccount.webViewAuth.presenter.WebViewScreenContract
import app.core.network.client.NavigatorFactory
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewAuthActivity : BaseActivity(), WebViewAuthView {

    companion object {
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebViewAuthActivity::class.java).apply {
                // This key must match the one read in onCreate.
                putExtra("url", url)
            }
    }

    @Inject
    lateinit var webViewAuthPresenter: WebViewScreenContract

    // region WebViewAuthView

    override fun runJavascript(javascript: String) {
        // The callback receives the script result as a JSON-encoded string and forwards it
        // unchanged.
        webView.evaluateJavascript(javascript) {
            webViewAuthPresenter.authenticate(it)
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun openMainScreen() {
        // This screen is not finished here; closing is the separate closeScreen call.
        startActivity(MainScreenActivity.createIntent(this))
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun showWebView() {
        progressBar.visibility = View.GONE
        webView.visibility = View.VISIBLE
    }

    override fun loadPage(url: String) {
        webView.loadUrl(url)
    }
    // endregion

    override fun onBackPressed() {
        // super is not called, so back never leaves the screen by itself.
        webViewAuthPresenter.setLoading(webView.canGoBack())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super on every destroy, including when closeScreen caused it.
        webViewAuthPresenter.onCloseRequested()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so the up arrow is handled like a back press and never
        // reaches default handling.
        webViewAuthPresenter.setLoading(webView.canGoBack())
        return true
    }

    private fun injectDependencies() {
        WebViewAuthComponent.builder()
            .appComponent(applicationComponent)
            .webViewAuthModule(WebViewAuthModule(this))
            .repositoryModule(NavigatorFactory(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        injectDependencies()
        setupWebView()

        // getStringExtra yields null when the extra is missing, and that null reaches the
        // presenter unchecked.
        val url = intent.getStringExtra("url")
        webViewAuthPresenter.showErrorMessage(url)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun setupWebView() {

        setupToolbar()

        webView.settings.domStorageEnabled = true
        // evaluateJavascript in runJavascript needs JavaScript enabled.
        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                // onPageFinished can fire several times, for redirects and goBack too, so the
                // presenter must tolerate repeated calls.
                webViewAuthPresenter.loadUrl()
            }
        }
    }
}
