/*
 * Turns a TermsUpdatePresenter into the TermsUpdateContract binding by passing it through the
 * module's providePresenter hook. The presenter provider is asked once per get(), and callers
 * receive the same object it returned.
 */
package app.mainscreen.termsupdate.view;

import app.mainscreen.termsupdate.presenter.TermsUpdateContract;
import app.mainscreen.termsupdate.presenter.TermsUpdatePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TermsContractFactory implements Factory<TermsUpdateContract> {
    private final TermsUpdateModule termsUpdateModule;

    private final Provider<TermsUpdatePresenter> presenterProvider;

    public TermsContractFactory(TermsUpdateModule termsUpdateModule, Provider<TermsUpdatePresenter> presenterProvider) {
        this.termsUpdateModule = termsUpdateModule;
        this.presenterProvider = presenterProvider;
    }

    public static TermsContractFactory create(TermsUpdateModule termsUpdateModule, Provider<TermsUpdatePresenter> presenterProvider) {
        return new TermsContractFactory(termsUpdateModule, presenterProvider);
    }

    /**
     * The module's return value is discarded, and the result is the presenter that was passed in.
     * Because the null check runs after the module call, a null presenter still reaches
     * providePresenter before NullPointerException is thrown.
     */
    public static TermsUpdateContract provideContract(TermsUpdateModule termsUpdateModule, TermsUpdatePresenter contract) {
        termsUpdateModule.providePresenter(contract);
        Preconditions.checkNotNull(contract, "Cannot return null from a non-@Nullable @Provides method");
        return contract;
    }

    @Override
    public TermsUpdateContract get() {
        return provideContract(termsUpdateModule, presenterProvider.get());
    }
}
