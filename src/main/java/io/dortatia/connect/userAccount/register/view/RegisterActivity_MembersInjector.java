/*
 * Writes the given RegisterPresenter directly into the registerPresenter field of a
 * RegisterActivity instance.
 */
package io.dortatia.connect.userAccount.register.view;

import account.register.module.RegisterPresenter;

public final class RegisterActivity_MembersInjector {
    public static void injectPresenter(RegisterActivity instance, RegisterPresenter registerPresenter) {
        instance.registerPresenter = registerPresenter;
    }
}
