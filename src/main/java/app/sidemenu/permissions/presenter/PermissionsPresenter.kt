/*
 * Lists the calls the permissions screen makes on its presenter.
 */
package app.sidemenu.permissions.presenter

interface PermissionsPresenter {

    fun showPermissionStatus()
    fun setTrackingEnabled(trackingEnabled: Boolean)
    fun onCloseClicked()
}
