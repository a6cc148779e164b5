/*
 * Supplies a BraintreeErrorMapper from the module's provideMapper() on every get(); the static
 * provideSettings does the same for a module passed in directly. Nothing is cached, and a null
 * result throws NullPointerException.
 */
package app.payments.di;

import app.payment.braintree.BraintreeErrorMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentSettingsFactory implements Factory<BraintreeErrorMapper> {
  private final PaymentsModule module;

  public PaymentSettingsFactory(PaymentsModule module) {
    this.module = module;
  }

  public static PaymentSettingsFactory create(PaymentsModule module) {
    return new PaymentSettingsFactory(module);
  }

  public static BraintreeErrorMapper provideSettings(PaymentsModule instance) {
    return Preconditions.checkNotNull(instance.provideMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BraintreeErrorMapper get() {
    return provideSettings(module);
  }
}
