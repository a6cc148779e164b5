/*
 * Hands the side menu header layout its presenter by direct field assignment; a later call
 * replaces the earlier presenter.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view;

import app.mainscreen.sidemenuheader.presenter.SideMenuHeaderContract;

public final class SideMenuHeaderLayout_MembersInjector {
    public static void injectSideMenuHeaderPresenter(SideMenuHeaderLayout instance, SideMenuHeaderContract sideMenuHeaderPresenter) {
        instance.sideMenuHeaderPresenter = sideMenuHeaderPresenter;
    }
}
