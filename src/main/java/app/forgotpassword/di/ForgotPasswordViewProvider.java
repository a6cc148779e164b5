/*
 * Supplies the ForgotPasswordView held by a ForgotPasswordModule, asking the module again on each
 * get() and rejecting a null view.
 */
package app.forgotpassword.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView;

public final class ForgotPasswordViewProvider implements Factory<ForgotPasswordView> {
    private final ForgotPasswordModule module;

    public ForgotPasswordViewProvider(ForgotPasswordModule forgotPasswordModule) {
        this.module = forgotPasswordModule;
    }

    public static ForgotPasswordViewProvider create(ForgotPasswordModule forgotPasswordModule) {
        return new ForgotPasswordViewProvider(forgotPasswordModule);
    }

    public static ForgotPasswordView provideView(ForgotPasswordModule forgotPasswordModule) {
        // If the module returns null here, this throws NullPointerException, so the module must
        // hold its view before the component first resolves it.
        return Preconditions.checkNotNull(forgotPasswordModule.getForgotPasswordView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ForgotPasswordView get() {
        return provideView(this.module);
    }
}
