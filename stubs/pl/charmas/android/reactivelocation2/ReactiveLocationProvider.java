// Stand-in for pl.charmas.android.reactivelocation2.ReactiveLocationProvider (android-reactive-location2
// 2.1 is served, but it needs play-services-location, which is not). Locations come from Android's
// LocationManager (a Robolectric run feeds them through ShadowLocationManager):
//  - getUpdatedLocation listens, while subscribed, to the providers the request's priority uses (high
//    accuracy: gps and network; balanced and low power: network; no power: passive), at most once per
//    fastest interval and smallest displacement.
//  - checkLocationSettings answers SUCCESS when every request's provider is enabled (high accuracy: gps;
//    balanced and low power: gps or network), else RESOLUTION_REQUIRED with a resolution that opens the
//    system location settings.
package pl.charmas.android.reactivelocation2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class ReactiveLocationProvider {

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationManager manager = locationManager();
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        manager.removeUpdates(listener);
                    }
                });
                for (String provider : providers(request.getPriority())) {
                    if (manager.getAllProviders().contains(provider)) {
                        // The fastest interval is used as the minimum time between updates, and
                        // the request's interval, update count and expiration are ignored, so
                        // updates go on until unsubscribing, whereas the fused provider stops
                        // after the requested number of updates.
                        manager.requestLocationUpdates(provider, request.getFastestInterval(),
                                request.getSmallestDisplacement(), listener, Looper.getMainLooper());
                    }
                }
            }
        });
    }

    public Observable<LocationSettingsResult> checkLocationSettings(final LocationSettingsRequest request) {
        return Observable.fromCallable(new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                LocationManager manager = locationManager();
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean satisfied = true;
                // Only the priority of each request is checked; other settings, such as whether
                // BLE is needed, are not consulted.
                for (LocationRequest locationRequest : request.getLocationRequests()) {
                    switch (locationRequest.getPriority()) {
                        case LocationRequest.PRIORITY_HIGH_ACCURACY:
                            satisfied &= gps;
                            break;
                        case LocationRequest.PRIORITY_NO_POWER:
                            break;
                        default:
                            satisfied &= gps || network;
                    }
                }
                if (satisfied) {
                    return new LocationSettingsResult(new Status(CommonStatusCodes.SUCCESS));
                }
                PendingIntent resolution = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return new LocationSettingsResult(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                        "Location settings are not satisfied", resolution));
            }
        });
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String[] providers(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            case LocationRequest.PRIORITY_NO_POWER:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.NETWORK_PROVIDER};
        }
    }
}
