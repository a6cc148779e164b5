/*
 * Side menu header presenter contract: startable, plus login and logout clicks.
 */
package app.mainscreen.sidemenuheader.presenter

import app.di.presenters.Startable

interface SideMenuHeaderContract : Startable {
    fun onLogoutClicked()
    fun onLoginClicked()
}
