/*
 * Dagger module built around one view instance. It hands that view to the graph and exposes the
 * injected SideMenuHeaderPresenter wherever SideMenuHeaderContract is requested.
 */
package app.mainscreen.sidemenuheader.view

import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderContract
import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView

@Module class SideMenuHeaderModule(private val sideMenuHeaderView: SideMenuHeaderView) {
    @Provides fun provideView(): SideMenuHeaderView = sideMenuHeaderView

    @Provides fun providePresenter(sideMenuHeaderPresenter: SideMenuHeaderPresenter): SideMenuHeaderContract = sideMenuHeaderPresenter
}
