/*
 * Produces the RideModelMapper by delegating to the module's provideRideModelMapper with five
 * resolved dependencies. get() resolves each provider once per call and passes the values in a
 * fixed order, and newInstance rejects a null mapper with NullPointerException. Nothing is cached
 * here; RideComponent wraps this factory in DoubleCheck, so one mapper is built per component.
 */
package app.ride.di;

import android.content.res.Resources;
import app.core.resources.Clock;
import app.core.resources.TimeStringFormatter;
import app.config.remote.ConfigurationRepository;
import app.payment.braintree.CardTypeMapper;
import app.ride.mapper.RideModelMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RideViewPresenterFactory implements Factory<RideModelMapper> {
  private final RidePresenterModule module;

  private final Provider<Resources> resources;

  private final Provider<CardTypeMapper> cardTypeMapper;

  private final Provider<Clock> clock;

  private final Provider<TimeStringFormatter> timeStringFormatter;

  private final Provider<ConfigurationRepository> configurationRepository;

  public RideViewPresenterFactory(RidePresenterModule module, Provider<Resources> resources,
      Provider<CardTypeMapper> cardTypeMapper, Provider<Clock> clock,
      Provider<TimeStringFormatter> timeStringFormatter,
      Provider<ConfigurationRepository> configurationRepository) {
    this.module = module;
    this.resources = resources;
    this.cardTypeMapper = cardTypeMapper;
    this.clock = clock;
    this.timeStringFormatter = timeStringFormatter;
    this.configurationRepository = configurationRepository;
  }

  /**
   * Static shorthand for the constructor with no checks, so a null provider only fails once get()
   * runs.
   */
  public static RideViewPresenterFactory create(RidePresenterModule module,
      Provider<Resources> resources, Provider<CardTypeMapper> cardTypeMapper,
      Provider<Clock> clock, Provider<TimeStringFormatter> timeStringFormatter,
      Provider<ConfigurationRepository> configurationRepository) {
    return new RideViewPresenterFactory(module, resources, cardTypeMapper, clock, timeStringFormatter, configurationRepository);
  }

  public static RideModelMapper newInstance(RidePresenterModule module, Resources resources,
      CardTypeMapper cardTypeMapper, Clock clock, TimeStringFormatter timeStringFormatter,
      ConfigurationRepository configurationRepository) {
    // The module method runs on every call. A null return throws with the @Provides message
    // instead of reaching the presenter.
    return Preconditions.checkNotNull(module.provideRideModelMapper(resources, cardTypeMapper, clock, timeStringFormatter, configurationRepository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RideModelMapper get() {
    // Resolves all five providers on each call, so each component method behind them runs once per
    // mapper built.
    return newInstance(module, resources.get(), cardTypeMapper.get(), clock.get(), timeStringFormatter.get(), configurationRepository.get());
  }
}
