/*
 * Sets the side menu layout's presenter field directly, so that field cannot be private.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.view;

import app.sidemenu.presenter.SideMenuPresenter;

public final class SideMenuLayout_MembersInjector {
    public static void injectPresenter(SideMenuLayout instance, SideMenuPresenter sideMenuPresenter) {
        instance.sideMenuPresenter = sideMenuPresenter;
    }
}
