/*
 * Declares injection of dependencies into a SideMenuLayout.
 */
package app.sidemenu.di

import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuLayout

interface SideMenuViewInjector {

  fun inject(sideMenuView: SideMenuLayout)
}
