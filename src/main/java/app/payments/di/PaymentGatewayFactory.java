/*
 * Supplies a BraintreePaymentManager by resolving four dependencies and passing them to the
 * module's providePaymentMethodsPresenter. Each get() resolves all four providers and calls the
 * module again; nothing is cached here, so whether instances are shared depends on the module and
 * on any wrapper put around this factory. A null from the module throws NullPointerException
 * rather than reaching callers.
 */
package app.payments.di;

import android.content.res.Resources;

import app.di.settings2.UserAccountPersister;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.support.dialog.DialogManager;
import app.payment.braintree.BraintreePaymentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentGatewayFactory implements Factory<BraintreePaymentManager> {
  private final PaymentsModule module;

  private final Provider<UserAccountPersister> repository;

  private final Provider<FirebaseAnalyticsWrapper> preferences;

  private final Provider<DialogManager> networkClient;

  private final Provider<Resources> resources;

  public PaymentGatewayFactory(PaymentsModule module, Provider<UserAccountPersister> repository,
      Provider<FirebaseAnalyticsWrapper> preferences, Provider<DialogManager> networkClient,
      Provider<Resources> resources) {
    this.module = module;
    this.repository = repository;
    this.preferences = preferences;
    this.networkClient = networkClient;
    this.resources = resources;
  }

  public static PaymentGatewayFactory create(PaymentsModule module,
      Provider<UserAccountPersister> repository,
      Provider<FirebaseAnalyticsWrapper> preferences, Provider<DialogManager> networkClient,
      Provider<Resources> resources) {
    return new PaymentGatewayFactory(module, repository, preferences, networkClient, resources);
  }

  /**
   * Arguments pass through in the order repository, preferences, networkClient, resources,
   * matching the module method; because all four types differ, swapping two would not compile.
   */
  public static BraintreePaymentManager provideGateway(PaymentsModule instance,
      UserAccountPersister repository, FirebaseAnalyticsWrapper preferences,
      DialogManager networkClient, Resources resources) {
    return Preconditions.checkNotNull(instance.providePaymentMethodsPresenter(repository, preferences, networkClient, resources), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BraintreePaymentManager get() {
    return provideGateway(module, repository.get(), preferences.get(), networkClient.get(), resources.get());
  }
}
