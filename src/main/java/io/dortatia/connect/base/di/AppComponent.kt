/*
 * Declares the application-wide Dagger graph. It merges six modules and injects the application
 * and the Firebase messaging service. Its provision methods let callers and dependent components
 * pull shared objects. Dagger resolves each provision method by its return type alone, so a
 * method's name says nothing about what it returns. For example, analyticsTracker yields
 * ConnectApi.
 */
package io.dortatia.connect.base.di

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Resources
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import app.analytics.AnalyticsSender
import app.analytics.di.AnalyticsModule
import app.booking.poll.di.BookingModule
import app.di.module.NetworkModule
import app.di.settings.RemoteConfigModule
import app.analytics.consent.AnalyticsController
import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.config.AppConfiguration
import app.config.ServerUrlSettings
import app.config.remote.ConfigurationRepository
import app.core.prefs.PreferenceStore
import app.core.resources.Clock
import app.core.resources.TimePickerState
import app.core.resources.TimeStringFormatter
import app.core.storage.DebugPreferences
import app.core.storage.EndpointBuilder
import app.di.interactor.AccountApi
import app.di.settings2.UserAccountPersister
import app.error.mapping.ErrorMapper
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import app.network.api.ConnectApi
import app.network.passenger.PassengerApi
import app.payments.data.PaymentsInteractor
import dagger.Component
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.base.pushNotifications.FirebaseMessagingService
import io.dortatia.connect.booking.interactor.BookingInteractor

@PerApplication
@Component(modules = [AppModule::class, InteractorModule::class, NetworkModule::class, RemoteConfigModule::class,
  AnalyticsModule::class, BookingModule::class])
interface AppComponent {

  /**
   * Fills ConnectApplication's injected fields; called from its onCreate.
   */
  fun injectApplication(app: ConnectApplication)

  /**
   * The system creates the service, so its fields are filled through this method instead of by
   * constructor injection.
   */
  fun injectMessagingService(service: FirebaseMessagingService)

  fun appRepository(): ErrorMapper

  /**
   * Resolves through AppModule's binding to GsonPreferenceStore.
   */
  fun persister(): PreferenceStore

  fun userAccountPersister(): UserAccountPersister

  fun notificationsHelper(): FirebaseAnalyticsWrapper

  fun analyticsTracker(): ConnectApi

  /**
   * Per AppModule, this DebugPreferences wraps the default, unencrypted SharedPreferences.
   */
  fun networkClient(): DebugPreferences

  fun appConfigurationProvider(): EndpointBuilder

  fun networkEnvironment(): ServerUrlSettings

  fun clock(): Clock

  fun application(): Application

  fun sharedPreferences(): SharedPreferences

  fun networkHelper(): MapMarkerFactory

  fun analyticsConfiguration(): ConfigurationRepository

  fun appPreferences(): AppConfiguration

  fun timeFormatter(): TimeStringFormatter

  fun appRouter(): AnalyticsSender

  fun taskTimeFormatter(): TimePickerState

  fun cacheManager(): AnalyticsController

  fun resources(): Resources

  fun accessibilityManager(): AccessibilityManager

  fun inputMethodManager(): InputMethodManager

  fun bookingInteractor(): BookingInteractor

  fun dataStore(): PassengerApi

  /**
   * Backed by AccountRepository through InteractorModule's unscoped binding.
   */
  fun userAccountRepository(): AccountApi

  /**
   * Backed by PaymentsInteractorImpl through InteractorModule.
   */
  fun paymentsRepository(): PaymentsInteractor
}
