/*
 * Creates a PaymentListPresenter from seven dependencies, each reached through its own Provider.
 * The constructor only stores the providers; nothing is resolved until get. Each get resolves all
 * seven and builds a new presenter, so whether the dependencies are shared depends on how each
 * provider is wrapped. For example, the DoubleCheck-wrapped DialogManager from the component gives
 * every presenter the same instance.
 */
package app.payments.list.module;

import android.content.res.Resources;

import app.error.mapping.ErrorMapper;
import app.payment.braintree.BraintreePaymentManager;
import app.payments.data.PaymentsInteractor;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.data.payments.BasePaymentMapper;
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentMethodListView;

import java.util.List;

import javax.inject.Provider;

public final class PaymentListPresenterFactory implements Factory<PaymentListPresenter> {
    private final Provider<BasePaymentMapper<List<PaymentMethodItemModel>>> mapperProvider;

    private final Provider<BraintreePaymentManager> useCaseProvider;

    private final Provider<PaymentsInteractor> sessionProvider;

    private final Provider<Resources> resourcesProvider;

    private final Provider<DialogManager> navigatorProvider;

    private final Provider<PaymentMethodListView> viewProvider;

    private final Provider<ErrorMapper> serviceProvider;

    /**
     * Providers are stored unresolved, so a provider whose dependencies are not yet ready causes
     * no error until get is called.
     */
    public PaymentListPresenterFactory(Provider<PaymentMethodListView> viewProvider, Provider<PaymentsInteractor> sessionProvider, Provider<BraintreePaymentManager> useCaseProvider, Provider<Resources> resourcesProvider, Provider<ErrorMapper> serviceProvider, Provider<BasePaymentMapper<List<PaymentMethodItemModel>>> mapperProvider, Provider<DialogManager> navigatorProvider) {
        this.viewProvider = viewProvider;
        this.sessionProvider = sessionProvider;
        this.useCaseProvider = useCaseProvider;
        this.resourcesProvider = resourcesProvider;
        this.serviceProvider = serviceProvider;
        this.mapperProvider = mapperProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public PaymentListPresenter get() {
        // Resolves the providers in the order of providePresenter's parameters. A provider that
        // throws, such as a null check in an AppComponent provider, stops construction before the
        // presenter exists.
        return providePresenter(viewProvider.get(), sessionProvider.get(), useCaseProvider.get(), resourcesProvider.get(), serviceProvider.get(), mapperProvider.get(), navigatorProvider.get());
    }

    public static PaymentListPresenterFactory create(Provider<PaymentMethodListView> viewProvider, Provider<PaymentsInteractor> sessionProvider, Provider<BraintreePaymentManager> useCaseProvider, Provider<Resources> resourcesProvider, Provider<ErrorMapper> serviceProvider, Provider<BasePaymentMapper<List<PaymentMethodItemModel>>> mapperProvider, Provider<DialogManager> navigatorProvider) {
        return new PaymentListPresenterFactory(viewProvider, sessionProvider, useCaseProvider, resourcesProvider, serviceProvider, mapperProvider, navigatorProvider);
    }

    /**
     * Arguments go to the PaymentListPresenter constructor in this order. Every parameter has a
     * different type, so the compiler rejects a swapped pair.
     */
    public static PaymentListPresenter providePresenter(PaymentMethodListView view, PaymentsInteractor session, BraintreePaymentManager useCase, Resources resources, ErrorMapper service, BasePaymentMapper<List<PaymentMethodItemModel>> mapper, DialogManager navigator) {
        return new PaymentListPresenter(view, session, useCase, resources, service, mapper, navigator);
    }
}
