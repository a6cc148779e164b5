package app.sidemenu.presenter

interface SideMenuPresenter {

    fun onMenuOpened()
    fun onPaymentsRequested()
    fun onEnvironmentInfoClicked()
    fun onFaqClicked()
    fun onViewCreated()
    fun onMenuClosed()
    fun onAboutClicked()
    fun onRateAppClicked()
    fun onHomeClicked()
    fun onLeakCanaryToggled(isChecked: Boolean)
    /**
     * id is the view id of the chosen entry. serverUrl matters only for the save button.
     */
    fun onServerUrlEntered(id: Int, serverUrl: String)
    fun onBackendSelected()
    fun onCustomUrlEntered(customUrl: String)
    fun onReloadRequested()

    fun onAccessibilityClicked()
    fun onServiceDisruptionsClicked()
    fun onTicketShopClicked()
}
