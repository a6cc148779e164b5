/*
 * Creates ForgotPasswordPresenterImpl instances from four providers. It resolves the view,
 * AccountApi, ErrorMapper and DialogManager at call time and passes them to the constructor in
 * that order. Nothing is cached here, so every get() yields a new presenter built from whatever
 * the providers return at that moment.
 */
package app.forgotpassword.presenter;

import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView;
import javax.inject.Provider;

public final class ForgotPasswordPresenterFactory implements Factory<ForgotPasswordPresenterImpl> {
    private final Provider<ForgotPasswordView> viewProvider;
    private final Provider<AccountApi> configProvider;
    private final Provider<ErrorMapper> repositoryProvider;
    private final Provider<DialogManager> useCaseProvider;

    public ForgotPasswordPresenterFactory(Provider<ForgotPasswordView> provider, Provider<AccountApi> provider2, Provider<ErrorMapper> provider3, Provider<DialogManager> provider4) {
        this.viewProvider = provider;
        this.configProvider = provider2;
        this.repositoryProvider = provider3;
        this.useCaseProvider = provider4;
    }

    public static ForgotPasswordPresenterFactory create(Provider<ForgotPasswordView> provider, Provider<AccountApi> provider2, Provider<ErrorMapper> provider3, Provider<DialogManager> provider4) {
        return new ForgotPasswordPresenterFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Builds a presenter from values the caller already holds, skipping the providers entirely.
     */
    public static ForgotPasswordPresenterImpl newInstance(ForgotPasswordView forgotPasswordView, AccountApi accountService, ErrorMapper errorMapper, DialogManager useCaseFactory) {
        return new ForgotPasswordPresenterImpl(forgotPasswordView, accountService, errorMapper, useCaseFactory);
    }

    @Override // javax.inject.Provider
    public ForgotPasswordPresenterImpl get() {
        // Java evaluates the arguments left to right, so the providers are asked in field order.
        // If one throws, no presenter is created and the remaining providers are not asked.
        return newInstance(this.viewProvider.get(), this.configProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get());
    }
}
