/*
 * Defines the web-view screen's logic: reading the launch intent, routing URLs, toggling loading
 * state and teardown.
 */
package app.webviewscreen.presenter

import android.content.Intent

interface WebViewScreenPresenter {

  fun handleIntent(intent: Intent)

  fun openUrl(url: String)

  fun close()

  fun setLoading(isLoading: Boolean)

  fun release()

}
