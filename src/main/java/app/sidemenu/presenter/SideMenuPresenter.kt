/*
 * Lists the side menu events a presenter handles: item taps, view creation, and server selection,
 * custom URL and leak-check toggling.
 */
package app.sidemenu.presenter

interface SideMenuPresenter {

    fun onPermissionsClicked()
    fun onPaymentsRequested()
    fun onEnvironmentInfoClicked()
    fun onFaqClicked()
    fun onViewCreated()
    fun onLegalClicked()
    fun onAboutClicked()
    fun onRateAppClicked()
    fun onPaymentMethodsClicked()
    fun onLeakCanaryToggled(isChecked: Boolean)
    fun onServerUrlEntered(id: Int, serverUrl: String)
    fun onBackendSelected()
    fun onCustomUrlEntered(customUrl: String)
    fun onContactClicked()

    fun onAccessibilityClicked()
    fun onServiceDisruptionsClicked()
    fun onTicketShopClicked()
}
