/*
 * Exposes a LoginPresenterImpl as the LoginPresenter binding. get() resolves the implementation,
 * lets the module see it, and returns the same object upcast.
 */
package app.login.di2;

import account.login.factory.LoginPresenter;
import account.login.factory.LoginPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginNavigatorProvider implements Factory<LoginPresenter> {
    private final LoginModule module;
    private final Provider<LoginPresenterImpl> presenterProvider;

    public LoginNavigatorProvider(LoginModule loginModule, Provider<LoginPresenterImpl> provider) {
        this.module = loginModule;
        this.presenterProvider = provider;
    }

    public static LoginNavigatorProvider create(LoginModule loginModule, Provider<LoginPresenterImpl> provider) {
        return new LoginNavigatorProvider(loginModule, provider);
    }

    /**
     * The cast cannot fail. checkNotNull rejects a null implementation with NullPointerException,
     * but only after the module call.
     */
    public static LoginPresenter provideNavigator(LoginModule loginModule, LoginPresenterImpl loginPresenterImpl) {
        // the module call's result is not used; the implementation itself is provided
        loginModule.providePresenter(loginPresenterImpl);
        return (LoginPresenter) Preconditions.checkNotNull(loginPresenterImpl, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public LoginPresenter get() {
        // Asks presenterProvider on every call. DaggerLoginComponent wraps this factory in
        // DoubleCheck, which makes it run once per component.
        return provideNavigator(this.module, this.presenterProvider.get());
    }
}
