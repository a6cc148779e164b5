/*
 * Turns a presenter from the given provider into the screen's AddPaymentScreenView. get() asks the
 * provider for an AddPaymentPresenter, passes it to the module's providePresenter, and hands back
 * that same object.
 */
package app.payment.braintree.di;

import app.payment.braintree.presenter.AddPaymentPresenter;
import app.payment.braintree.presenter.AddPaymentScreenView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PaymentFactory implements Factory<AddPaymentScreenView> {
    private final AddPaymentScreenModule module;

    private final Provider<AddPaymentPresenter> provider;

    public PaymentFactory(AddPaymentScreenModule addPaymentScreenModule, Provider<AddPaymentPresenter> provider2) {
        module = addPaymentScreenModule;
        provider = provider2;
    }

    public static PaymentFactory create(AddPaymentScreenModule addPaymentScreenModule, Provider<AddPaymentPresenter> provider2) {
        return new PaymentFactory(addPaymentScreenModule, provider2);
    }

    /**
     * The module call is made only for its effect. The value returned is the presenter argument
     * itself, cast, and a null presenter raises NullPointerException only after the module has
     * already received it.
     */
    public static AddPaymentScreenView provideModel(AddPaymentScreenModule addPaymentScreenModule, AddPaymentPresenter addPaymentPresenter) {
        addPaymentScreenModule.providePresenter(addPaymentPresenter);
        return (AddPaymentScreenView) Preconditions.checkNotNull(addPaymentPresenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AddPaymentScreenView get() {
        // Calls provider.get() each time; AddPaymentComponent wraps this factory in DoubleCheck so
        // it runs once per component.
        return provideModel(module, provider.get());
    }
}
