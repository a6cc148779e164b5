/*
 * Single method that binds a SideMenuHeaderLayout; the interface holds no state.
 */
package app.mainscreen.sidemenuheader.view

import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout

interface SideMenuHeaderBinder { fun bind(sideMenuHeaderLayout: SideMenuHeaderLayout) }
