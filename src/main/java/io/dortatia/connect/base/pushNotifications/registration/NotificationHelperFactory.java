/*
 * Creates a PushNotificationRegistrar from six dependencies, each drawn from its own Provider.
 * get() pulls one value from every provider and hands them to newInstance, which calls the
 * constructor. create() and newInstance let generated code build the factory or the registrar
 * independently. Nothing is cached here, so each get() yields a new registrar.
 */
package io.dortatia.connect.base.pushNotifications.registration;

import android.app.NotificationManager;
import android.content.res.Resources;

import com.google.firebase.iid.FirebaseInstanceId;

import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.di.settings2.UserAccountPersister;
import app.network.passenger.PassengerApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationHelperFactory implements Factory<PushNotificationRegistrar> {
  private final Provider<FirebaseAnalyticsWrapper> tokenStoreProvider;

  private final Provider<FirebaseInstanceId> instanceIdProvider;

  private final Provider<PassengerApi> trackerProvider;

  private final Provider<UserAccountPersister> historyProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * The providers are only stored, not called, so no dependency is created until get() runs.
   */
  public NotificationHelperFactory(Provider<FirebaseAnalyticsWrapper> tokenStoreProvider,
      Provider<FirebaseInstanceId> instanceIdProvider,
      Provider<PassengerApi> trackerProvider,
      Provider<UserAccountPersister> historyProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.trackerProvider = trackerProvider;
    this.historyProvider = historyProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PushNotificationRegistrar get() {
    // Providers are called left to right in constructor order, so any side effects of creating
    // those dependencies happen in that order on every call.
    return newInstance(tokenStoreProvider.get(), instanceIdProvider.get(), trackerProvider.get(), historyProvider.get(), notificationManagerProvider.get(), resourcesProvider.get());
  }

  public static NotificationHelperFactory create(
      Provider<FirebaseAnalyticsWrapper> tokenStoreProvider,
      Provider<FirebaseInstanceId> instanceIdProvider,
      Provider<PassengerApi> trackerProvider,
      Provider<UserAccountPersister> historyProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new NotificationHelperFactory(tokenStoreProvider, instanceIdProvider, trackerProvider, historyProvider, notificationManagerProvider, resourcesProvider);
  }

  /**
   * Parameters reach the constructor by position, in the order FirebaseAnalyticsWrapper,
   * FirebaseInstanceId, PassengerApi, UserAccountPersister, NotificationManager, Resources.
   * Reordering them here would need the same change in get() and in the PushNotificationRegistrar
   * constructor.
   */
  public static PushNotificationRegistrar newInstance(FirebaseAnalyticsWrapper tokenStore,
      FirebaseInstanceId instanceId, PassengerApi tracker, UserAccountPersister history,
      NotificationManager notificationManager, Resources resources) {
    return new PushNotificationRegistrar(tokenStore, instanceId, tracker, history, notificationManager, resources);
  }
}
