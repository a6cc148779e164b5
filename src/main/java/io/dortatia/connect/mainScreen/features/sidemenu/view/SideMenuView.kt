/*
 * This is the interface the side menu presenter drives: activity navigation, per-row visibility
 * changes, the LeakCanary switch and the server and splash dialogs. It extends
 * MainScreenComponentHost, which supplies the injectDependencies, getLayoutResourceId and
 * onDestroy hooks that SideMenuLayout overrides.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.view

import android.content.Intent
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface SideMenuView : MainScreenComponentHost {

    fun openActivity(intent: Intent)

    fun openWebViewScreen(section: Int, url: String)

    fun openWebViewManagement(section: Int, url: String)

    fun openContact()

    fun openLegal()

    fun openPermissions()

    fun hideServiceDisruptionsItem()

    fun hideAccessibilityItem()

    fun hideTicketsItem()

    fun hideAccountItem()

    fun showAccountItem()

    fun showPaymentsItem()

    fun hidePaymentsItem()

    fun hideQuestionsItem()

    fun hideRateAppItem()

    fun hideAboutItem()

    fun showDebugOptions()

    fun hideContactItem()

    fun setLeakCanaryChecked(checked: Boolean)

    fun showServerDialog(currentServer: String)

    fun showCustomSplashDialog(currentSplash: String)

    fun closeDialog()
}
