/*
 * Provides the ForgotPasswordPresenter binding. It resolves a ForgotPasswordPresenterImpl from its
 * provider, passes it through the module, and returns that same object typed as the interface.
 */
package app.forgotpassword.di;

import app.forgotpassword.presenter.ForgotPasswordPresenter;
import app.forgotpassword.presenter.ForgotPasswordPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ForgotPasswordNavigatorProvider implements Factory<ForgotPasswordPresenter> {
    private final ForgotPasswordModule module;
    private final Provider<ForgotPasswordPresenterImpl> presenterProvider;

    public ForgotPasswordNavigatorProvider(ForgotPasswordModule forgotPasswordModule, Provider<ForgotPasswordPresenterImpl> provider) {
        this.module = forgotPasswordModule;
        this.presenterProvider = provider;
    }

    public static ForgotPasswordNavigatorProvider create(ForgotPasswordModule forgotPasswordModule, Provider<ForgotPasswordPresenterImpl> provider) {
        return new ForgotPasswordNavigatorProvider(forgotPasswordModule, provider);
    }

    /**
     * The cast is an upcast and cannot fail. A null implementation is rejected by checkNotNull
     * with NullPointerException, but only after the module has been called with it.
     */
    public static ForgotPasswordPresenter provideNavigator(ForgotPasswordModule forgotPasswordModule, ForgotPasswordPresenterImpl forgotPasswordPresenterImpl) {
        // the module call's result is not used; the implementation itself is provided
        forgotPasswordModule.providePresenter(forgotPasswordPresenterImpl);
        return (ForgotPasswordPresenter) Preconditions.checkNotNull(forgotPasswordPresenterImpl, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ForgotPasswordPresenter get() {
        // Asks presenterProvider on every call. DaggerForgotPasswordComponent wraps this factory
        // in DoubleCheck, so it runs once per component.
        return provideNavigator(this.module, this.presenterProvider.get());
    }
}
