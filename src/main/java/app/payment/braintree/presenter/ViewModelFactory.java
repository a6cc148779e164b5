/*
 * Builds an AddPaymentPresenter from seven collaborators. The constructor stores one Provider per
 * dependency, and get() resolves all seven and passes them to provideViewModel, which calls the
 * presenter constructor. Nothing is cached, so every get() yields a new presenter and calls get()
 * on each provider. Reuse has to come from wrapping this factory, as AddPaymentComponent does
 * further down the chain.
 */
package app.payment.braintree.presenter;

import app.config.remote.ConfigurationRepository;
import app.payment.braintree.BraintreeErrorMapper;
import app.payment.braintree.BraintreePaymentManager;
import app.payments.data.PaymentsInteractor;
import app.error.mapping.ErrorMapper;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentView;

public final class ViewModelFactory implements Factory<AddPaymentPresenter> {
    /**
     * Fields are declared in a different order from the constructor parameters. The constructor
     * assigns them by name, so a new dependency must be added to the fields, to every parameter
     * list and to both calls that pass them on.
     */
    private final Provider<AddPaymentView> braintreeViewProvider;
    private final Provider<ConfigurationRepository> modelProvider;
    private final Provider<BraintreePaymentManager> paymentsProvider;
    private final Provider<PaymentsInteractor> sessionProvider;
    private final Provider<BraintreeErrorMapper> configProvider;
    private final Provider<ErrorMapper> componentProvider;
    private final Provider<DialogManager> interactorProvider;

    /**
     * Parameter order is view, PaymentsInteractor, BraintreePaymentManager, BraintreeErrorMapper,
     * ErrorMapper, ConfigurationRepository, DialogManager. create, provideViewModel and get() all
     * follow it, and callers must pass providers in that order.
     */
    public ViewModelFactory(Provider<AddPaymentView> provider,
                            Provider<PaymentsInteractor> provider2,
                            Provider<BraintreePaymentManager> provider3,
                            Provider<BraintreeErrorMapper> provider4,
                            Provider<ErrorMapper> provider5,
                            Provider<ConfigurationRepository> provider6,
                            Provider<DialogManager> provider7) {
        braintreeViewProvider = provider;
        sessionProvider = provider2;
        paymentsProvider = provider3;
        configProvider = provider4;
        componentProvider = provider5;
        modelProvider = provider6;
        interactorProvider = provider7;
    }

    /**
     * Static entry point used by AddPaymentComponent; it does nothing beyond calling the
     * constructor with the same arguments.
     */
    public static ViewModelFactory create(Provider<AddPaymentView> provider,
                                          Provider<PaymentsInteractor> provider2,
                                          Provider<BraintreePaymentManager> provider3,
                                          Provider<BraintreeErrorMapper> provider4,
                                          Provider<ErrorMapper> provider5,
                                          Provider<ConfigurationRepository> provider6,
                                          Provider<DialogManager> provider7) {
        return new ViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Static, so a presenter can be built from plain instances without providers. The arguments
     * reach the AddPaymentPresenter constructor unchanged and in the same order.
     */
    public static AddPaymentPresenter provideViewModel(AddPaymentView view,
                                                       PaymentsInteractor paymentsInteractor,
                                                       BraintreePaymentManager braintreeWrapper,
                                                       BraintreeErrorMapper braintreeErrorHelper,
                                                       ErrorMapper errorMapper,
                                                       ConfigurationRepository backendConfigurationInteractor,
                                                       DialogManager dialogHelper10) {
        return new AddPaymentPresenter(view,
                paymentsInteractor,
                braintreeWrapper,
                braintreeErrorHelper,
                errorMapper,
                backendConfigurationInteractor,
                dialogHelper10);
    }

    @Override
    public AddPaymentPresenter get() {
        // Java evaluates arguments left to right, so the providers are queried in parameter order.
        // An exception from one, such as a NullPointerException from an AppComponent adapter,
        // stops the build before later providers are touched.
        return provideViewModel(
                braintreeViewProvider.get(),
                sessionProvider.get(),
                paymentsProvider.get(),
                configProvider.get(),
                componentProvider.get(),
                modelProvider.get(),
                interactorProvider.get());
    }
}
