/*
 * Callbacks the permissions presenter uses to close the screen and set the switch.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view

interface PermissionsView {
	fun close()
	fun setAnalyticsChecked(isChecked: Boolean)
}
