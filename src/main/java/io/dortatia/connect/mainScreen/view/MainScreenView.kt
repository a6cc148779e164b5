/*
 * Declares the commands that callers can issue to the main screen: showing loading, empty, error,
 * offline and success states, dialogs and banners, keyboard and focus control, tabs, refresh and
 * navigation. It holds no state and sets no required order of calls, so each implementer decides
 * what every command does and which ones may be called together.
 */
package io.dortatia.connect.mainScreen.view

import android.content.Intent

interface MainScreenView {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun showTitleRes(titleRes: Int)
    fun hideUserFeedback()
    fun showMessageRes(msgRes: Int)
    fun showRetry()
    fun finishScreen()
    fun showProgress()
    fun dismissDialog()
    fun hideProgress()

    fun showDialog()
    /**
     * Takes both a resource id and text; which one is shown is left to the implementer.
     */
    fun showMessage(msgRes: Int, msg: String)
    fun showContent()
    fun handleIntent(intent: Intent)
    fun initialize()
    fun hideContent()
    fun showNetworkError()
    fun showSpinner()
    fun hideSpinner()
    fun navigateBack()
    fun openSettings()
    fun showRefresh()
    fun hideRefresh()
    fun refreshView()
    fun enableSubmit()
    fun disableSubmit()
    fun showWelcome()
    fun showRationale()
    fun showBanner()
    fun hideBanner()
    fun showOffline()
    fun showSuccess()
    fun showPrompt()
    fun refreshPayments()
    fun hideTickets()
    /**
     * The position is passed through unchanged; its valid range is left to the implementer's tabs.
     */
    fun selectTab(position: Int)
    fun toggleMenu()
    fun dismissKeyboard()
    fun showSnackbar()
    fun clearFields()
    fun scrollToTop()
    fun requestFocus()
    fun hideKeyboard()
    fun openPaymentScreen()
    fun reloadData()
    fun openMap()
}
