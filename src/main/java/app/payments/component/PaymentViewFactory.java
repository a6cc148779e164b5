/*
 * Supplies an MLoginPaymentView from the module's provideView() on each get(), without caching,
 * and throws NullPointerException on null. PaymentComponent memoizes it, so the presenter receives
 * the view made on first access.
 */
package app.payments.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.payments.mlogin.view.MLoginPaymentView;

public final class PaymentViewFactory implements Factory<MLoginPaymentView> {
  private final MLoginPaymentModule module;

  public PaymentViewFactory(MLoginPaymentModule module) {
    this.module = module;
  }

  public static PaymentViewFactory create(MLoginPaymentModule module) {
    return new PaymentViewFactory(module);
  }

  public static MLoginPaymentView provideView(MLoginPaymentModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MLoginPaymentView get() {
    return provideView(module);
  }
}
