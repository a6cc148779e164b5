package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import backend.BackendStandIn;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import io.dortatia.ac.de.dvg_duisburg.R;
import device.AndroidKeyStoreStandIn;
import io.dortatia.connect.base.ConnectApplication;
import io.dortatia.connect.data.userAccount.login.LoginRequest;
import io.dortatia.connect.data.userAccount.login.UserLogin;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.splashScreen.view.SplashScreenActivity;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;

/**
 * What the device and the user's start give the app under Robolectric: the Android Keystore, the
 * backend stand-in behind the app's own server setting, the launcher activity, and time passing.
 */
public final class AppHost {
    public final BackendStandIn backend = new BackendStandIn();

    public AppHost() throws Exception {
        // Android starts the manifest's providers with the process; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
            "io.dortatia.ac.de.dvg_duisburg.firebaseinitprovider");
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // A new process: no remote-config instance and nothing published yet.
        java.lang.reflect.Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseRemoteConfig.publishTemplate(java.util.Map.of());
        backend.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("currentServer", backend.url()).commit();
    }

    /** A registered user signed in through the app's own account repository, as the login screen does. */
    public void signIn(String email, String password) {
        backend.addUser(email, password, "Ada", "Lovelace");
        ConnectApplication app = (ConnectApplication) RuntimeEnvironment.getApplication();
        app.getAppComponent().userAccountRepository()
            .login(new LoginRequest(new UserLogin(email, password))).blockingFirst();
    }

    /** The paths the app has requested so far, in order, one per line. */
    public String requestedPaths() throws InterruptedException {
        StringBuilder paths = new StringBuilder();
        for (RecordedRequest r = backend.takeRequest(200, TimeUnit.MILLISECONDS); r != null;
             r = backend.takeRequest(200, TimeUnit.MILLISECONDS)) {
            paths.append(r.getPath()).append('\n');
        }
        return paths.toString();
    }

    public Activity launchSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets the main looper and the app's background work run for this long. */
    public void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public Intent awaitNextActivity(Activity from) throws InterruptedException {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A signed-in user starts the app: the splash loads the start-up data and hands on to the main screen. */
    public MainScreenActivity openMainScreen() throws InterruptedException {
        signIn("ada@example.org", "secret");
        Intent next = awaitNextActivity(launchSplash());
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next).setup().get();
        idle(500);
        return main;
    }

    /** The user types into a planner field (R.id.originPlannerFieldLayout or destinationPlannerFieldLayout) and picks the first suggestion. */
    public void pickPlace(Activity main, int plannerField, String query) throws InterruptedException {
        android.widget.EditText text = main.findViewById(plannerField).findViewById(R.id.plannerFieldEditText);
        tap(text);
        await(text::isFocused);
        text.setText(query);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.autocompleteRecyclerView);
        View row = await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(query))) return list.getChildAt(i);
            }
            return null;
        });
        row.performClick();
        idle(500);
    }

    /** From the start screen: destination, then origin, picked from suggestions; waits for the route cards. */
    public androidx.recyclerview.widget.RecyclerView searchRoute(Activity main, String from, String to) throws InterruptedException {
        pickPlace(main, R.id.destinationPlannerFieldLayout, to);
        pickPlace(main, R.id.originPlannerFieldLayout, from);
        androidx.recyclerview.widget.RecyclerView cards = main.findViewById(R.id.resultsRecyclerViewPager);
        await(() -> cards.isShown() && cards.getChildCount() > 0);
        return cards;
    }

    /** Values published on the remote-config console before the app starts (a new process fetches them). */
    public void publishRemoteConfig(java.util.Map<String, String> values) {
        FirebaseRemoteConfig.publishTemplate(values);
    }

    /** The device: location permission granted, GPS and network on (call before the screen starts). */
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        org.robolectric.shadows.ShadowLocationManager locations = shadowOf((android.location.LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE));
        locations.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
    }

    /** The device's GPS reports this position. */
    public void moveTo(double lat, double lng) throws InterruptedException {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(1000);
    }

    /** A finger's tap: a view that takes focus in touch mode takes it instead of a click while unfocused. */
    public static void tap(View view) {
        if (!(view.isFocusableInTouchMode() && !view.isFocused() && view.requestFocus())) {
            view.performClick();
        }
    }
}
