/*
 * Binds PaymentsInteractor to the PaymentsInteractorImpl taken from its provider, routed through
 * InteractorModule.providePaymentsInteractor. get() and the static provideTracker share one path,
 * so callers may use either.
 */
package io.dortatia.connect.base.di;

import app.payments.data.PaymentsInteractor;
import app.payments.data.PaymentsInteractorImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTrackerFactory implements Factory<PaymentsInteractor> {
  private final InteractorModule module;

  private final Provider<PaymentsInteractorImpl> trackerProvider;

  public ProvideTrackerFactory(InteractorModule module,
      Provider<PaymentsInteractorImpl> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PaymentsInteractor get() {
    return provideTracker(module, trackerProvider.get());
  }

  public static ProvideTrackerFactory create(InteractorModule module,
      Provider<PaymentsInteractorImpl> trackerProvider) {
    return new ProvideTrackerFactory(module, trackerProvider);
  }

  /**
   * The module method runs for its effect, and its result is not used. The tracker argument is
   * what gets returned, and a null tracker throws a NullPointerException with the message below.
   */
  public static PaymentsInteractor provideTracker(InteractorModule instance,
      PaymentsInteractorImpl tracker) {
    // The binding hands back the given implementation itself.
    instance.providePaymentsInteractor(tracker);
    return Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
  }
}
