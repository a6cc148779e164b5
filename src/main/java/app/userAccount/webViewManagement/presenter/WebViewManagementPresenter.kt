/*
 * Defines the calls the web view management screen makes into its presenter: lifecycle,
 * navigation, refresh and intent handling.
 */
package app.userAccount.webViewManagement.presenter

import android.content.Intent

/**
 * Presenter for [WebViewManagementActivity] class.
 */
interface WebViewManagementPresenter {
    fun onBackClicked()
    fun onViewReady()
    fun onRefreshRequested(refreshedToLogin: Boolean)
    fun onCloseClicked()
    fun handleIntent(intent: Intent)
}
