/*
 * Drives a web-view screen. It reads an optional title and one page from the launch intent. URLs
 * containing a configured content-page fragment load inside the view behind a progress dialog. Any
 * other URL is handed to the view's external opener. release clears that dialog and the loading
 * indicator.
 */
package app.webviewscreen.presenter

import android.content.Intent
import app.config.AppConfiguration
import app.error.dialogs.ErrorDialogPresenter
import app.support.dialog.DialogManager
import io.dortatia.connect.webViewScreen.view.WebViewScreenView
import javax.inject.Inject

class WebViewScreenPresenterImpl @Inject constructor(private val webViewScreenView: WebViewScreenView,
                                 private val appConfiguration: AppConfiguration,
                                 private val dialogHelper: DialogManager)
  : ErrorDialogPresenter(dialogHelper = dialogHelper), WebViewScreenPresenter {

  override fun handleIntent(intent: Intent) {
    parseIntentExtras(intent)
  }

  private fun parseIntentExtras(intent: Intent) {
    // -1 marks a missing title extra, so a title resource with that exact value would also be
    // skipped.
    intent.getIntExtra("title", -1).takeIf { it != -1 }?.let {
      webViewScreenView.setTitle(it)
    }

    // "url" takes priority when both extras are present; with neither extra, nothing is loaded.
    if (intent.hasExtra("url")) {
      webViewScreenView.loadUrl(intent.getStringExtra("url"))
    } else if (intent.hasExtra("file")) {
      webViewScreenView.loadUrl(intent.getStringExtra("file"))
    }
  }

  override fun openUrl(url: String) {
    // This is a substring test, so a configured "/help" accepts any URL containing "/help". An
    // empty list sends every URL to the external opener.
    val isSupportedPage = appConfiguration.supportedContentPageUrls.any { url.contains(it) }

    if (isSupportedPage) {
      dialogHelper.showProgressDialog()
      webViewScreenView.loadUrl(url)
    } else {
      webViewScreenView.openExternalUrl(url)
    }
  }

  override fun close() {
    webViewScreenView.closeScreen()
  }

  /**
   * Dismisses the progress dialog shown by openUrl, so a screen closed mid-load does not leave it
   * on screen.
   */
  override fun release() {
    dialogHelper.dismissDialog()
    webViewScreenView.hideLoading()
  }

  override fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      webViewScreenView.showLoading()
    } else {
      webViewScreenView.hideLoading()
    }
  }
}
