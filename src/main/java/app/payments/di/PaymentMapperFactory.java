/*
 * Supplies the mapper whose output is a List of PaymentMethodItemModel, built by the module from a
 * ConfigurationRepository, Resources and a CardTypeMapper. Each get() resolves the three providers
 * and asks the module again, with no caching here. PaymentOptionsFactory yields a CardTypeMapper
 * from a PaymentsModule and so fits the cardTypeMapper input.
 */
package app.payments.di;

import android.content.res.Resources;

import app.config.remote.ConfigurationRepository;
import app.payment.braintree.CardTypeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.data.payments.BasePaymentMapper;
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel;

import java.util.List;

import javax.inject.Provider;

public final class PaymentMapperFactory implements Factory<BasePaymentMapper<List<PaymentMethodItemModel>>> {
  private final PaymentsModule module;

  private final Provider<ConfigurationRepository> configurationRepository;

  private final Provider<Resources> resources;

  private final Provider<CardTypeMapper> cardTypeMapper;

  public PaymentMapperFactory(PaymentsModule module,
      Provider<ConfigurationRepository> configurationRepository, Provider<Resources> resources,
      Provider<CardTypeMapper> cardTypeMapper) {
    this.module = module;
    this.configurationRepository = configurationRepository;
    this.resources = resources;
    this.cardTypeMapper = cardTypeMapper;
  }

  public static PaymentMapperFactory create(PaymentsModule module,
      Provider<ConfigurationRepository> configurationRepository, Provider<Resources> resources,
      Provider<CardTypeMapper> cardTypeMapper) {
    return new PaymentMapperFactory(module, configurationRepository, resources, cardTypeMapper);
  }

  /**
   * The generic return type pins the mapper's output to List of PaymentMethodItemModel; a null
   * result from the module throws NullPointerException with the message below instead of returning
   * null.
   */
  public static BasePaymentMapper<List<PaymentMethodItemModel>> providePaymentMethodMapper(
      PaymentsModule instance, ConfigurationRepository configurationRepository, Resources resources,
      CardTypeMapper cardTypeMapper) {
    return Preconditions.checkNotNull(instance.providePaymentMethodMapper(configurationRepository, resources, cardTypeMapper), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BasePaymentMapper<List<PaymentMethodItemModel>> get() {
    return providePaymentMethodMapper(module, configurationRepository.get(), resources.get(), cardTypeMapper.get());
  }
}
