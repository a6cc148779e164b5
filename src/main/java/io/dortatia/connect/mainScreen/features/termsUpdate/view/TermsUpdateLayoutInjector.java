/*
 * Gives the terms update layout its presenter by assigning the field; nothing is called on either
 * object.
 */
package io.dortatia.connect.mainScreen.features.termsUpdate.view;

import app.mainscreen.termsupdate.presenter.TermsUpdateContract;

public final class TermsUpdateLayoutInjector {
    public static void injectPresenter(TermsUpdateLayout instance, TermsUpdateContract termsUpdatePresenter) {
        instance.termsUpdatePresenter = termsUpdatePresenter;
    }
}
