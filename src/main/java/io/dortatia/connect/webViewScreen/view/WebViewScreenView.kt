package io.dortatia.connect.webViewScreen.view

/**
 * Screen operations of the in-app web page; loadUrl accepts null.
 */
interface WebViewScreenView {
    fun setTitle(titleRes: Int)
    fun loadUrl(url: String?)
    fun openExternalUrl(url: String)
    fun showLoading()
    fun hideLoading()
    fun closeScreen()
}
