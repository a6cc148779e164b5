/*
 * Stores the given legal presenter in the activity's field, overwriting any earlier value without
 * checks.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view;

import app.di.legal.presenter.LegalPresenter;

public final class LegalViewInjector {
    public static void inject(LegalActivity instance, LegalPresenter legalPresenter) {
        instance.legalPresenter = legalPresenter;
    }
}
