/*
 * Turns a LegalPresenterImpl into the LegalPresenter binding. get resolves an implementation from
 * presenterProvider and passes it to providePresenter together with the module. The module's
 * providePresenter runs only for its side effects and its return value is discarded, so the module
 * cannot swap in a different object.
 */
package app.di.legal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.di.legal.presenter.LegalPresenter;
import app.di.legal.presenter.LegalPresenterImpl;

import javax.inject.Provider;

public final class LegalBindingFactory implements Factory<LegalPresenter> {
  private final LegalModule module;

  private final Provider<LegalPresenterImpl> presenterProvider;

  public LegalBindingFactory(
      LegalModule module, Provider<LegalPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static LegalBindingFactory create(
      LegalModule module, Provider<LegalPresenterImpl> presenterProvider) {
    return new LegalBindingFactory(module, presenterProvider);
  }

  public static LegalPresenter providePresenter(
      LegalModule instance, LegalPresenterImpl legalPresenter) {
    // The implementation itself is bound as the presenter.
    instance.providePresenter(legalPresenter);
    // A null implementation throws a NullPointerException here, but only after the module call has
    // already run.
    return Preconditions.checkNotNull(legalPresenter,
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here; DaggerLegalComponent gets one shared presenter only because it wraps
   * this factory in DoubleCheck.
   */
  @Override
  public LegalPresenter get() {
    return providePresenter(module, presenterProvider.get());
  }
}
