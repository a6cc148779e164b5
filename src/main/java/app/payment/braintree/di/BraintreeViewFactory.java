/*
 * Supplies the AddPaymentView held by an AddPaymentScreenModule, delegating each get() to the
 * module's provideAddPaymentView and failing with NullPointerException if it returns null.
 */
package app.payment.braintree.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentView;

public final class BraintreeViewFactory implements Factory<AddPaymentView> {
    private final AddPaymentScreenModule module;

    public BraintreeViewFactory(AddPaymentScreenModule addPaymentScreenModule) {
        module = addPaymentScreenModule;
    }

    public static BraintreeViewFactory create(AddPaymentScreenModule addPaymentScreenModule) {
        return new BraintreeViewFactory(addPaymentScreenModule);
    }

    /**
     * Static, so code holding a module can obtain the view without a factory instance; no caching
     * happens here.
     */
    public static AddPaymentView provideBraintreeView(AddPaymentScreenModule addPaymentScreenModule) {
        return (AddPaymentView) Preconditions.checkNotNull(addPaymentScreenModule.provideAddPaymentView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AddPaymentView get() {
        return provideBraintreeView(module);
    }
}
