/*
 * Lists the actions a web view login screen's presenter handles, from page loading to
 * authentication.
 */
package app.userAccount.webViewAuth.presenter

interface WebViewScreenContract {

    fun onCloseRequested()

    fun setLoading(isLoading: Boolean)

    fun loadUrl()

    fun showErrorMessage(message: String?)

    fun authenticate(payload: String?)
}
