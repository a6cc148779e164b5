/*
 * Returns the side menu view given at construction and binds SideMenuPresenterImpl to the
 * SideMenuPresenter interface.
 */
package app.sidemenu.di

import app.sidemenu.presenter.SideMenuPresenter
import app.sidemenu.presenter.SideMenuPresenterImpl
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView

class SideMenuModule(
  private val sideMenuView: SideMenuView
) {

  fun providePresenter(sideMenuPresenter: SideMenuPresenterImpl): SideMenuPresenter = sideMenuPresenter
  fun provideSideMenuView(): SideMenuView = sideMenuView
}
