/*
 * Turns a provider of MLoginPaymentPresenterImpl into a provider of the MLoginPaymentPresenter
 * interface. get() resolves one implementation per call and passes it, with the module, to the
 * static providePresenter, which can also be called directly with ready values.
 */
package app.payments.component;

import app.login.di.MLoginPaymentPresenter;
import app.login.di.MLoginPaymentPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentPresenterFactory implements Factory<MLoginPaymentPresenter> {
  private final MLoginPaymentModule component;

  private final Provider<MLoginPaymentPresenterImpl> repository;

  public PaymentPresenterFactory(MLoginPaymentModule component,
      Provider<MLoginPaymentPresenterImpl> repository) {
    this.component = component;
    this.repository = repository;
  }

  public static PaymentPresenterFactory create(MLoginPaymentModule component,
      Provider<MLoginPaymentPresenterImpl> repository) {
    return new PaymentPresenterFactory(component, repository);
  }

  /**
   * The result is the implementation argument itself, not what the module call returns; a null
   * implementation throws NullPointerException with the message below.
   */
  public static MLoginPaymentPresenter providePresenter(MLoginPaymentModule instance,
      MLoginPaymentPresenterImpl repository) {
    // The module binds the given implementation itself as the presenter.
    instance.providePresenter(repository);
    return Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MLoginPaymentPresenter get() {
    return providePresenter(component, repository.get());
  }
}
