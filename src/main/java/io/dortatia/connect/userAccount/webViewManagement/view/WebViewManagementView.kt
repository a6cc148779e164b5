/*
 * Operations a presenter calls to drive the web view screen: title, URL loading, reveal, history
 * and closing.
 */
package io.dortatia.connect.userAccount.webViewManagement.view

interface WebViewManagementView {
    fun goBack()
    fun setTitleRes(titleRes: Int)
    fun loadUrl(url: String?)
    fun closeScreen()
    fun showWebView()

    companion object
}
