/*
 * Supplies the CardTypeMapper from the module's provideCardTypeToIconMapper() on every get(),
 * without caching, and throws NullPointerException if it returns null. It needs no providers, only
 * the module.
 */
package app.payments.di;

import app.payment.braintree.CardTypeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentOptionsFactory implements Factory<CardTypeMapper> {
  private final PaymentsModule module;

  public PaymentOptionsFactory(PaymentsModule module) {
    this.module = module;
  }

  public static PaymentOptionsFactory create(PaymentsModule module) {
    return new PaymentOptionsFactory(module);
  }

  public static CardTypeMapper provideCardTypeToIconMapper(PaymentsModule instance) {
    return Preconditions.checkNotNull(instance.provideCardTypeToIconMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CardTypeMapper get() {
    return provideCardTypeToIconMapper(module);
  }
}
