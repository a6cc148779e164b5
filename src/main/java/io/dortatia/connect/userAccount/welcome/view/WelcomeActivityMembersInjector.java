/*
 * Writes the given WelcomePresenter directly into the welcomePresenter field of a WelcomeActivity
 * instance.
 */
package io.dortatia.connect.userAccount.welcome.view;

import app.userAccount.welcome.presenter.WelcomePresenter;

public final class WelcomeActivityMembersInjector {
    public static void injectPresenter(WelcomeActivity instance, WelcomePresenter welcomePresenter) {
        instance.welcomePresenter = welcomePresenter;
    }
}
