/*
 * Lets the dependency graph fill the injected fields of a WebViewScreenActivity.
 */
package app.webviewscreen.di

import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity

interface WebViewScreenActivityInjector {
  fun inject(activity: WebViewScreenActivity)
}
