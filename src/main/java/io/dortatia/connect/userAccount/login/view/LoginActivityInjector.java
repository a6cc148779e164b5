/*
 * Writes the given LoginPresenter directly into a LoginActivity's loginPresenter field.
 */
package io.dortatia.connect.userAccount.login.view;

import account.login.factory.LoginPresenter;

public final class LoginActivityInjector {
    public static void inject(LoginActivity instance, LoginPresenter loginPresenter) {
        instance.loginPresenter = loginPresenter;
    }
}
