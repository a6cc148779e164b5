/*
 * Writes the permissions presenter into the activity's field; being static, the method needs no
 * injector instance and keeps no state.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view;

import app.sidemenu.permissions.presenter.PermissionsPresenter;

public final class PermissionsViewInjector {
    public static void inject(PermissionsActivity instance, PermissionsPresenter permissionsPresenter) {
        instance.permissionsPresenter = permissionsPresenter;
    }
}
