/*
 * Declares how dependencies are injected into the web view management activity.
 */
package app.userAccount.webViewManagement.view

import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity

interface WebViewManagementInjector {
    fun inject(activity: WebViewManagementActivity)
}
