/*
 * Supplies LocationSettingsManager by gathering six dependencies and passing them to
 * LocationModule.provideLocationSettingsManager: the system LocationManager, a
 * ReactiveLocationProvider, RxPermissions, SharedPreferences, a DialogManager and an
 * AnalyticsSender. The constructor and create only store the module and the six providers, and
 * nothing is resolved until get(). get() calls each provider in field order and forwards the
 * results to the static provideLocationService, which rejects a null result. The types decide
 * which dependency goes where, not the names. Keep fields, parameters and arguments in the same
 * order whenever one is added or moved.
 */
package app.location.di;

import android.content.SharedPreferences;
import android.location.LocationManager;
import app.analytics.AnalyticsSender;
import app.support.dialog.DialogManager;
import app.location.LocationSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationServiceFactory implements Factory<LocationSettingsManager> {
    private final LocationModule module;
    private final Provider<LocationManager> locationManager;
    private final Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient;
    /**
     * Holds the RxPermissions provider, which is passed third to the module.
     */
    private final Provider<com.tbruyelle.rxpermissions2.RxPermissions> settingsStore;
    private final Provider<SharedPreferences> preferences;
    /**
     * Holds the DialogManager provider, which is passed fifth.
     */
    private final Provider<DialogManager> preferenceStore;
    /**
     * Holds the AnalyticsSender provider, which is passed last.
     */
    private final Provider<AnalyticsSender> locationSettings;

    public LocationServiceFactory(LocationModule module,
                                  Provider<LocationManager> locationManager,
                                  Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient,
                                  Provider<com.tbruyelle.rxpermissions2.RxPermissions> settingsStore,
                                  Provider<SharedPreferences> preferences,
                                  Provider<DialogManager> preferenceStore,
                                  Provider<AnalyticsSender> locationSettings) {
        this.module = module;
        this.locationManager = locationManager;
        this.locationClient = locationClient;
        this.settingsStore = settingsStore;
        this.preferences = preferences;
        this.preferenceStore = preferenceStore;
        this.locationSettings = locationSettings;
    }

    public static LocationServiceFactory create(LocationModule module,
                                                Provider<LocationManager> locationManager,
                                                Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationClient,
                                                Provider<com.tbruyelle.rxpermissions2.RxPermissions> settingsStore,
                                                Provider<SharedPreferences> preferences,
                                                Provider<DialogManager> preferenceStore,
                                                Provider<AnalyticsSender> locationSettings) {
        return new LocationServiceFactory(module,
                locationManager, locationClient, settingsStore, preferences, preferenceStore, locationSettings);
    }

    public static LocationSettingsManager provideLocationService(LocationModule instance,
                                                                 LocationManager locationManager,
                                                                 pl.charmas.android.reactivelocation2.ReactiveLocationProvider locationClient,
                                                                 com.tbruyelle.rxpermissions2.RxPermissions settingsStore,
                                                                 SharedPreferences preferences,
                                                                 DialogManager preferenceStore,
                                                                 AnalyticsSender locationSettings) {
        // Arguments reach the module in the order they arrive. A null result throws
        // NullPointerException with the shown message.
        return Preconditions.checkNotNull(instance.provideLocationSettingsManager(locationManager, locationClient,
                settingsStore, preferences, preferenceStore, locationSettings), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationSettingsManager get() {
        // All six providers are called on every get(), left to right, before the module runs. An
        // exception from one provider stops the call before the later providers or the module are
        // reached.
        return provideLocationService(module,
                locationManager.get(),
                locationClient.get(),
                settingsStore.get(),
                preferences.get(),
                preferenceStore.get(),
                locationSettings.get());
    }
}
