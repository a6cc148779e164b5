/*
 * Contract the side menu header presenter drives: three header states and navigation actions, plus
 * access to the main screen component.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view

import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface SideMenuHeaderView : MainScreenComponentHost {

    fun showDisconnectedHeader()
    fun showLoginDisabledHeader()
    fun showUserInfo(userName: String, emailAddress: String)
    fun finishActivity()
    fun openExternalAuthScreen()
    fun openWelcomeScreen()
}
