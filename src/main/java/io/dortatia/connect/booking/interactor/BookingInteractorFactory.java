/*
 * Creates BookingInteractorImpl objects from seven dependencies supplied by providers: the
 * passenger API, a booking update source, a poll timer, connectivity, preferences, a clock and
 * analytics. get() asks each provider once and passes the results to newInstance, which calls the
 * constructor. Nothing is cached, so every get() builds a new interactor.
 */
package io.dortatia.connect.booking.interactor;

import app.analytics.AnalyticsSender;
import app.booking.poll.BookingPollTimer;
import app.booking.poll.socket.BookingUpdateSource;
import app.core.prefs.PreferenceStore;
import app.core.resources.Clock;
import app.network.ConnectivityObserver;
import app.network.passenger.PassengerApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BookingInteractorFactory implements Factory<BookingInteractorImpl> {
  private final Provider<PassengerApi> bookingProvider;

  private final Provider<BookingUpdateSource> dataSourceProvider;

  private final Provider<BookingPollTimer> remoteProvider;

  private final Provider<ConnectivityObserver> settingsProvider;

  /**
   * This provider supplies the PreferenceStore, and notificationProvider below supplies the Clock.
   * Each value is matched to its constructor slot by type and position, not by the field's name.
   */
  private final Provider<PreferenceStore> clockProvider;

  private final Provider<Clock> notificationProvider;

  private final Provider<AnalyticsSender> analyticsProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public BookingInteractorFactory(Provider<PassengerApi> bookingProvider,
      Provider<BookingUpdateSource> dataSourceProvider,
      Provider<BookingPollTimer> remoteProvider, Provider<ConnectivityObserver> settingsProvider,
      Provider<PreferenceStore> clockProvider, Provider<Clock> notificationProvider,
      Provider<AnalyticsSender> analyticsProvider) {
    this.bookingProvider = bookingProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.remoteProvider = remoteProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
    this.notificationProvider = notificationProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BookingInteractorImpl get() {
    // The seven providers are called in this fixed order on each call, so creation side effects of
    // those dependencies follow that sequence.
    return newInstance(bookingProvider.get(), dataSourceProvider.get(), remoteProvider.get(), settingsProvider.get(), clockProvider.get(), notificationProvider.get(), analyticsProvider.get());
  }

  public static BookingInteractorFactory create(Provider<PassengerApi> bookingProvider,
      Provider<BookingUpdateSource> dataSourceProvider,
      Provider<BookingPollTimer> remoteProvider, Provider<ConnectivityObserver> settingsProvider,
      Provider<PreferenceStore> clockProvider, Provider<Clock> notificationProvider,
      Provider<AnalyticsSender> analyticsProvider) {
    return new BookingInteractorFactory(bookingProvider, dataSourceProvider, remoteProvider, settingsProvider, clockProvider, notificationProvider, analyticsProvider);
  }

  /**
   * Arguments are passed by position, so the order PassengerApi, BookingUpdateSource,
   * BookingPollTimer, ConnectivityObserver, PreferenceStore, Clock, AnalyticsSender must stay in
   * step with the BookingInteractorImpl constructor and with get().
   */
  public static BookingInteractorImpl newInstance(PassengerApi booking,
      BookingUpdateSource dataSource, BookingPollTimer remote, ConnectivityObserver settings,
      PreferenceStore clock, Clock notification, AnalyticsSender analytics) {
    return new BookingInteractorImpl(booking, dataSource, remote, settings, clock, notification, analytics);
  }
}
