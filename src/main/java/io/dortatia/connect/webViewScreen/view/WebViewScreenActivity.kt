/*
 * Shows a single web page inside the app and hands every navigation decision to an injected
 * presenter. onCreate builds the Dagger component, installs a WebViewClient that routes link
 * clicks and page starts to the presenter, and then passes the launch Intent to it. The presenter
 * answers through the WebViewScreenView methods below, which load a page, open an outside app,
 * toggle the progress bar or finish the screen. The companion builders put a title resource id
 * under "title" and either a "url" or a "file" extra. setTitle from the view interface is met by
 * the Activity's own setTitle(int).
 */
package io.dortatia.connect.webViewScreen.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.core.network.client.NavigatorFactory
import app.webviewscreen.di.DaggerWebViewScreenComponent
import app.webviewscreen.di.WebViewScreenModule
import app.webviewscreen.presenter.WebViewScreenPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * Shows one web page or asset file: the extras "title" (string resource id) and "url" or "file".
 */
class WebViewScreenActivity : BaseActivity(), WebViewScreenView {

    @Inject
    lateinit var webViewScreenPresenter: WebViewScreenPresenter

    companion object {
        fun createIntent(context: Context, titleRes: Int, url: String): Intent =
            Intent(context, WebViewScreenActivity::class.java).putExtra("title", titleRes).putExtra("url", url)

        fun createUrlIntent(context: Context, titleRes: Int, url: String): Intent = createIntent(context, titleRes, url)

        fun createFileIntent(context: Context, titleRes: Int, fileName: String): Intent =
            Intent(context, WebViewScreenActivity::class.java).putExtra("title", titleRes).putExtra("file", fileName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // Injection has to run before anything reads webViewScreenPresenter, which is lateinit and
        // throws if read unset; the component gets the app component from BaseActivity and this
        // Activity as view and navigator context.
        DaggerWebViewScreenComponent.builder()
            .appComponent(applicationComponent)
            .webViewScreenModule(WebViewScreenModule(this))
            .navigatorFactory(NavigatorFactory(this))
            .build()
            .inject(this)
        // The synthetic toolbar view is cast so it can serve as the support action bar, which the
        // up arrow on the next line needs.
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webView.webViewClient = object : WebViewClient() {
            // Links go through the presenter, which loads supported pages here and opens others
            // outside.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                webViewScreenPresenter.openUrl(url)
                // Returning true keeps the WebView from loading the link on its own, so the page
                // only changes when the presenter calls loadUrl.
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewScreenPresenter.setLoading(true)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webViewScreenPresenter.release()
            }
        }
        // Runs last so the WebViewClient is already in place when the presenter's first load
        // begins and onPageStarted fires.
        webViewScreenPresenter.handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewScreenPresenter.release()
    }

    // Every menu item, the up arrow included, closes the screen through the presenter.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        webViewScreenPresenter.close()
        return true
    }

    override fun loadUrl(url: String?) {
        // A null url is ignored and the current page stays.
        url ?: return
        webView.loadUrl(url)
    }

    override fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun closeScreen() {
        finish()
    }
}
