/*
 * Supplies the LoginView held by a LoginModule, asking the module afresh on each get().
 */
package app.login.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.login.view.LoginView;

public final class LoginViewProvider implements Factory<LoginView> {
    private final LoginModule module;

    public LoginViewProvider(LoginModule loginModule) {
        this.module = loginModule;
    }

    public static LoginViewProvider create(LoginModule loginModule) {
        return new LoginViewProvider(loginModule);
    }

    /**
     * Throws NullPointerException if provideLoginView() returns null, so the module needs its view before
     * the first get().
     */
    public static LoginView provideView(LoginModule loginModule) {
        return Preconditions.checkNotNull(loginModule.provideLoginView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public LoginView get() {
        // Delegates to the static method, so direct callers and the component share one null
        // check. DaggerLoginComponent caches the result with DoubleCheck.
        return provideView(this.module);
    }
}
