/*
 * Connects the permissions screen to the analytics consent controller. showPermissionStatus copies
 * the controller's current state into the analytics checkbox, setTrackingEnabled writes the user's
 * choice back, and close dismisses the view. The controller holds the consent state; this class
 * keeps none of its own.
 */
package app.sidemenu.permissions.presenter

import app.analytics.consent.AnalyticsController
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsView

class PermissionsPresenterImpl(private val permissionsView: PermissionsView, private val analyticsController: AnalyticsController) : PermissionsPresenter {

    override fun showPermissionStatus() {
        permissionsView.setAnalyticsChecked(analyticsController.isAnalyticsEnabled())
    }

    override fun setTrackingEnabled(trackingEnabled: Boolean) {
        if (trackingEnabled) {
            analyticsController.enableAnalytics()
        } else {
            analyticsController.disableAnalytics()
        }
    }

    override fun onCloseClicked() {
        permissionsView.close()
    }
}
