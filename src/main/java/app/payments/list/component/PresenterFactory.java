/*
 * Turns a PaymentListPresenter into the PaymentListView binding: it hands the presenter to the
 * module and then returns that presenter.
 */
package app.payments.list.component;

import app.payments.list.module.PaymentListPresenter;
import app.payments.list.module.PaymentListView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<PaymentListView> {
    private final PaymentListModule module;

    private final Provider<PaymentListPresenter> screenProvider;

    public PresenterFactory(PaymentListModule module, Provider<PaymentListPresenter> screenProvider) {
        this.module = module;
        this.screenProvider = screenProvider;
    }

    @Override
    public PaymentListView get() {
        // screenProvider.get builds a new presenter on each call. The component wraps this factory
        // in DoubleCheck, so this runs only once.
        return providePresenter(module, screenProvider.get());
    }

    public static PresenterFactory create(PaymentListModule module, Provider<PaymentListPresenter> screenProvider) {
        return new PresenterFactory(module, screenProvider);
    }

    /**
     * Calls the module's providePresenter for its effect and ignores any result. The return type
     * is PaymentListView, so the presenter must be usable as one.
     */
    public static PaymentListView providePresenter(PaymentListModule instance, PaymentListPresenter screen) {
        instance.providePresenter(screen);
        // the presenter passed in is itself the provided instance
        return Preconditions.checkNotNull(screen, "Cannot return null from a non-@Nullable @Provides method");
    }
}
