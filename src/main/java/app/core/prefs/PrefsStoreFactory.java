/*
 * Creates a GsonPreferenceStore from a Gson instance, a SharedPreferences and a
 * FirebaseAnalyticsWrapper that the store takes as its default-value serializer. get() resolves
 * the three providers and forwards them to newInstance, which only calls the constructor; no store
 * is retained between calls.
 */
package app.core.prefs;

import android.content.SharedPreferences;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrefsStoreFactory implements Factory<GsonPreferenceStore> {
  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Despite the name, this provider carries the FirebaseAnalyticsWrapper that becomes the store's
   * third constructor argument, defaultValueSerializer.
   */
  private final Provider<FirebaseAnalyticsWrapper> serializerProvider;

  public PrefsStoreFactory(Provider<Gson> gsonProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<FirebaseAnalyticsWrapper> serializerProvider) {
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  public static PrefsStoreFactory create(Provider<Gson> gsonProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<FirebaseAnalyticsWrapper> serializerProvider) {
    return new PrefsStoreFactory(gsonProvider, sharedPreferencesProvider, serializerProvider);
  }

  public static GsonPreferenceStore newInstance(Gson gson, SharedPreferences sharedPreferences, FirebaseAnalyticsWrapper defaultValueSerializer) {
    return new GsonPreferenceStore(gson, sharedPreferences, defaultValueSerializer);
  }

  @Override
  public GsonPreferenceStore get() {
    return newInstance(gsonProvider.get(), sharedPreferencesProvider.get(), serializerProvider.get());
  }
}
