/*
 * Supplies app-wide objects built from the Application: system services, two preference stores, a
 * shared Gson and interface-to-implementation bindings. One store is the plain default, and the
 * other is encrypted under the "encrypted" name. Providers marked @PerApplication run once per
 * component. FeatureToggle and EndpointBuilder are unscoped and are rebuilt on every request.
 */
package io.dortatia.connect.base.di

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.config.ConfigStrings
import app.config.ServerUrlSettings
import app.core.di.AppRestarter
import app.core.di.FeatureToggle
import app.core.prefs.GsonPreferenceStore
import app.core.prefs.PreferenceStore
import app.core.resources.Clock
import app.core.resources.RelativeTimeFormatter
import app.core.resources.SystemClock
import app.core.resources.TimeStringFormatter
import app.core.storage.DebugPreferences
import app.core.storage.EndpointBuilder
import app.di.settings2.SharedPrefsUserAccountPersister
import app.di.settings2.UserAccountPersister
import app.error.mapping.ErrorMapper
import app.mainscreen.mapfeature.helper.MapMarkerFactory
import secure.storage.core.SecureStorage
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import io.dortatia.connect.data.ride.BookingUpdate
import io.dortatia.connect.data.ride.BookingUpdateDeserializer

@Module
class AppModule(private val application: Application) {

  /**
   * The cast makes a missing system service fail at injection time rather than later at first use.
   */
  @Provides
  @PerApplication
  fun provideAccessibilityManager(): AccessibilityManager =
      application.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

  /**
   * Unscoped, so each injection point receives its own FeatureToggle instance.
   */
  @Provides
  fun provideLocalStorage(): FeatureToggle = FeatureToggle()

  @Provides
  @PerApplication
  @Named("encrypted")
  fun provideEncryptedPreferences(): SharedPreferences {
    // MasterKey.Builder creates the Keystore key on first run and reuses the existing one
    // afterwards, so stored values stay decryptable across launches.
    val masterKey = MasterKey.Builder(application).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    // Preference names use deterministic AES256_SIV, so the same key name always maps to the same
    // stored entry, while values use AES256_GCM. Changing the file name or either scheme would
    // lose access to data already written.
    return EncryptedSharedPreferences.create(
        application, // context
        "secret_shared_preferences", // fileName
        masterKey, // masterKey
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, // prefKeyEncryptionScheme
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM) // prefValueEncryptionScheme
  }

  /**
   * ErrorMapper takes this module's Gson and Resources, so error parsing shares the naming policy
   * below.
   */
  @Provides
  @PerApplication
  fun provideCacheFactory(gson: Gson, resources: Resources): ErrorMapper =
      ErrorMapper(gson, resources)

  @Provides
  @PerApplication
  fun provideFirebaseInstanceId(): FirebaseInstanceId =
      FirebaseInstanceId.getInstance()

  @Provides
  @PerApplication
  fun provideGson(): Gson {
    // Field names map to snake_case, so a property such as pickupTime reads the JSON key
    // "pickup_time". BookingUpdate goes through its own deserializer. Nulls are written out
    // instead of dropped, and lenient mode accepts slightly malformed JSON.
    return GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        .registerTypeAdapter(BookingUpdate::class.java, BookingUpdateDeserializer())
        .serializeNulls()
        .setLenient()
        .create()
  }

  @Provides
  @PerApplication
  fun provideInputMethodManager(): InputMethodManager =
      application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

  /**
   * Receives the unqualified SharedPreferences, which is the default store provided below, not the
   * encrypted one.
   */
  @Provides
  @PerApplication
  fun provideSharedPreferencesHelper(sharedPreferences: SharedPreferences): DebugPreferences =
      DebugPreferences(sharedPreferences)

  @Provides
  @PerApplication
  fun provideNotificationManager(): NotificationManager =
      application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  @Provides
  @PerApplication
  fun provideNetworkHelper(): AppRestarter = AppRestarter(application)

  @Provides
  fun provideApplication(): Application = application

  @Provides
  @PerApplication
  fun provideResources(): Resources = application.resources

  @Provides
  @PerApplication
  fun provideTaskCache(resources: Resources): MapMarkerFactory = MapMarkerFactory(resources)

  @PerApplication
  @Provides
  fun provideNetworkClient(): SecureStorage =
      SecureStorage(application, false)

  /**
   * The only unqualified SharedPreferences binding, so every plain SharedPreferences injection
   * resolves here.
   */
  @PerApplication
  @Provides
  fun provideDefaultSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

  /**
   * Unscoped, so a new EndpointBuilder is created per injection from the current
   * ServerUrlSettings.
   */
  @Provides
  fun provideNetworkInteractor(networkConfiguration: ConfigStrings,
                               environmentProvider: ServerUrlSettings,
                               resources: Resources) =
      EndpointBuilder(networkConfiguration, environmentProvider, resources)

  /**
   * Interface bindings like this hand out an implementation that Dagger builds from its own
   * injectable constructor, under the interface type.
   */
  @Provides
  fun provideClock(clock: SystemClock): Clock = clock

  @Provides
  fun providePersister(persister: GsonPreferenceStore): PreferenceStore = persister

  @Provides
  fun provideTaskTimeFormatter(taskTimeFormatterImp: RelativeTimeFormatter): TimeStringFormatter =
      taskTimeFormatterImp

  @Provides
  fun provideUserAccountPersister(userAccountPersisterHelper: SharedPrefsUserAccountPersister) : UserAccountPersister =
      userAccountPersisterHelper

}
