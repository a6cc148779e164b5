/*
 * Supplies a PaymentFragmentFactory by calling the module's provideHelper() on every get(), with
 * no caching, and throws NullPointerException if it returns null. PaymentComponent wraps it in
 * DoubleCheck, so only the first access reaches the module.
 */
package app.payments.component;

import app.payment.ui.PaymentFragmentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentNavigatorFactory implements Factory<PaymentFragmentFactory> {
  private final MLoginPaymentModule module;

  public PaymentNavigatorFactory(MLoginPaymentModule module) {
    this.module = module;
  }

  public static PaymentNavigatorFactory create(MLoginPaymentModule module) {
    return new PaymentNavigatorFactory(module);
  }

  public static PaymentFragmentFactory provideNavigator(MLoginPaymentModule instance) {
    return Preconditions.checkNotNull(instance.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentFragmentFactory get() {
    return provideNavigator(module);
  }
}
