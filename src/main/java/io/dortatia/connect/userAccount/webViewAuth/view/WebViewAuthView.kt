package io.dortatia.connect.userAccount.webViewAuth.view

/**
 * Screen that shows an authentication page inside a web view.
 */
interface WebViewAuthView {
    fun showWebView()

    fun loadPage(url: String)

    fun runJavascript(javascript: String)

    fun closeScreen()

    /**
     * Steps back in web history rather than closing the screen.
     */
    fun goBack()

    fun openMainScreen()
}
