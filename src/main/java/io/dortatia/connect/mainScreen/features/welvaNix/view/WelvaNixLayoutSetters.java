/*
 * Sets a WelvaNixLayout's presenter field directly, and this call changes nothing else on the
 * layout.
 */
package io.dortatia.connect.mainScreen.features.welvaNix.view;

import app.mainscreen.welvanix.presenter.WelvaNixPresenter;

public final class WelvaNixLayoutSetters {

    public static void setPresenter(WelvaNixLayout instance, WelvaNixPresenter presenter) {
        instance.welvaNixPresenter = presenter;
    }
}
