/*
 * Supplies the screen's list view by asking a PaymentListModule for it, failing fast when the
 * module returns null.
 */
package app.payments.list.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentMethodListView;

public final class PaymentListViewFactory implements Factory<PaymentMethodListView> {
    private final PaymentListModule module;

    public PaymentListViewFactory(PaymentListModule module) {
        this.module = module;
    }

    @Override
    public PaymentMethodListView get() {
        return provideView(module);
    }

    public static PaymentListViewFactory create(PaymentListModule module) {
        return new PaymentListViewFactory(module);
    }

    /**
     * getView returning null throws NullPointerException. The component wraps this factory in
     * DoubleCheck, so it is called once per component.
     */
    public static PaymentMethodListView provideView(PaymentListModule instance) {
        return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
