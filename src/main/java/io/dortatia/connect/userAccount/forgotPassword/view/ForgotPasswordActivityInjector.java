/*
 * Sets a ForgotPasswordActivity's forgotPasswordPresenter field to the presenter passed in, by
 * direct field assignment with no other work.
 */
package io.dortatia.connect.userAccount.forgotPassword.view;

import app.forgotpassword.presenter.ForgotPasswordPresenter;

public final class ForgotPasswordActivityInjector {
    public static void inject(ForgotPasswordActivity instance, ForgotPasswordPresenter forgotPasswordPresenter) {
        instance.forgotPasswordPresenter = forgotPasswordPresenter;
    }
}
