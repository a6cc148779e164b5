package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.resources.ids.ResourceIds;
import com.google.android.material.textfield.TextInputLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import app.feedback.dialog.disclaimer.BottomDisclaimerDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import backend.BackendStandIn;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.provider.FirebaseInitProvider;
import device.AndroidKeyStoreStandIn;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.base.ConnectApplication;
import io.dortatia.connect.data.userAccount.login.LoginRequest;
import io.dortatia.connect.data.userAccount.login.UserLogin;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.splashScreen.view.SplashScreenActivity;
import java.security.Security;
import java.time.Duration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the device and the user's start give the app under Robolectric: the Android Keystore, the
 * backend stand-in behind the app's own server setting, the launcher activity, and time passing.
 */
public final class AppHost {
    public final BackendStandIn backend = new BackendStandIn();

    public AppHost() throws Exception {
        FirebaseRemoteConfig.reset(); // a new install: nothing fetched yet
        // A new process: no main screen of an earlier test is alive.
        java.lang.reflect.Field instances = MainScreenActivity.class.getDeclaredField("instances");
        instances.setAccessible(true);
        instances.setInt(null, 0);
        // Android starts the manifest's providers with the process; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
            "io.dortatia.ac.de.dvg_duisburg.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
            "io.dortatia.ac.de.dvg_duisburg.com.squareup.picasso");
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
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

    /** Whether the app holds a signed-in user. */
    public static boolean loggedIn() {
        return ((ConnectApplication) RuntimeEnvironment.getApplication()).getAppComponent().userAccountPersister().isLoggedIn();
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

    /** Types into the text field inside the view with this id (a TextInputLayout or the field itself). */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        EditText field = view instanceof EditText ? (EditText) view : ((TextInputLayout) view).getEditText();
        field.setText(text);
    }

    /** A web browser on the device (a full browser for http and https), as AppAuth looks for one. */
    public static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("0badc0de")};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addActivityIfNotPresent(new ComponentName(browser.packageName, browser.packageName + ".Browser"));
        packages.addIntentFilterForActivity(new ComponentName(browser.packageName, browser.packageName + ".Browser"), filter);
    }

    /** From the start with one external provider: its screen, Login, the terms accepted. Returns what that starts. */
    public Intent loginWithExternalProvider() throws Exception {
        Activity auth = start(awaitNextActivity(launchSplash()));
        auth.findViewById(R.id.externalAuthLoginButton).performClick();
        idle(300);
        auth.findViewById(R.id.termsCheckbox).performClick();
        auth.findViewById(R.id.privacyCheckbox).performClick();
        auth.findViewById(R.id.externalAuthActionButton).performClick();
        return awaitNextActivity(auth);
    }

    /** A signed-in user starts the app: the splash loads the start-up data and hands on to the main screen. */
    public MainScreenActivity openMainScreen() throws Exception {
        signIn("ada@example.org", "secret");
        return launchMainScreen();
    }

    /** The splash screen of a signed-in user hands on to the main screen, which is started with its intent. */
    public MainScreenActivity launchMainScreen() throws Exception {
        return (MainScreenActivity) start(awaitNextActivity(launchSplash()));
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

    /** Taps the main screen's menu button; the drawer's slide runs frame by frame, as the screen draws it. */
    public DrawerLayout openSideMenu(Activity main) {
        View toolbar = main.findViewById(R.id.toolbar);
        for (View button : toolbar.getTouchables()) {
            button.performClick();
        }
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer;
    }

    /** The next screen (of the app or another) that this activity starts, passing over permission requests. */
    public Intent awaitNextScreen(Activity from) throws InterruptedException {
        return await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? null : next;
        });
    }

    /** Starts the screen an intent names, as Android does for the app's own activities. */
    public Activity start(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(500);
        return screen;
    }

    /** A new install whose remote configuration (the Firebase console) holds these key, value pairs. */
    public static void publishRemoteConfig(String... keysAndValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.publishTemplate(values);
    }

    /** The showing dialog with this title, once the app shows it. */
    public AlertDialog awaitDialog(String title) throws InterruptedException {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView titleView = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceIds.titleTextView);
            return titleView != null && titleView.getText().toString().equals(title) ? (AlertDialog) dialog : null;
        });
    }

    /** Whether the screen shows a text starting with this one within the wait. */
    public boolean awaitText(Activity activity, String text) throws InterruptedException {
        return await(() -> visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(text))) != null;
    }

    /**
     * The user declines the analytics question, then searches from the main station to the zoo in the planner.
     * Returns the rideshare card's Book button.
     */
    public View searchRideshareRoute(MainScreenActivity main) throws InterruptedException {
        awaitDialog("Help us improve").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        searchRoute(main, "Hauptbahnhof", "Zoo");
        return awaitBookButton(main);
    }

    /** The rideshare card's Book button, once it shows. */
    public View awaitBookButton(MainScreenActivity main) throws InterruptedException {
        return await(() -> {
            View book = main.findViewById(ResourceIds.bookButton);
            return book != null && book.isShown() ? book : null;
        });
    }

    /** The booking disclaimer of a request confirmed later, once it shows: the user requests the ride. */
    public void acceptDisclaimer() throws InterruptedException {
        Dialog disclaimer = await(() -> ShadowDialog.getLatestDialog() instanceof BottomDisclaimerDialog ? ShadowDialog.getLatestDialog() : null);
        disclaimer.findViewById(R.id.bottomDisclaimerPositiveButton).performClick();
    }

    /**
     * The user leaves the screen (it pauses, and the main screen stops its booking search), then the backend
     * stops; a backend gone while the app still polls it would be retried at once, for as long as the test JVM runs.
     */
    public void leave(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        idle(200);
        backend.shutdown();
    }

    /** The next request to a path starting with this one, once the app sends it (other requests before it are passed over). */
    public RecordedRequest awaitRequest(String path) throws InterruptedException {
        return await(() -> {
            try {
                for (RecordedRequest r = backend.takeRequest(10, TimeUnit.MILLISECONDS); r != null;
                     r = backend.takeRequest(10, TimeUnit.MILLISECONDS)) {
                    if (r.getPath().startsWith(path)) {
                        return r;
                    }
                }
                return null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The main screen's side-menu entry Payments, as a signed-in user taps it; returns the screen it opens. */
    public Activity openPayments(Activity main) throws Exception {
        openSideMenu(main);
        main.findViewById(R.id.paymentsItem).performClick();
        return start(awaitNextScreen(main));
    }

    /** From the payment list, the row Add a card; the form is filled in as a user types it, the country (if any) picked from its list. */
    public Activity fillCardForm(Activity list, String number, String expiry, String cvv, String country) throws Exception {
        RecyclerView rows = list.findViewById(R.id.paymentMethodsRecyclerView);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Activity form = start(awaitNextScreen(list));
        type(form, R.id.cardNumberEditText, number);
        type(form, R.id.expiryDateEditText, expiry);
        type(form, R.id.securityCodeEditText, cvv);
        if (country != null) {
            pickCountry(form, country);
        }
        idle(300);
        return form;
    }

    /** The alert dialog the app shows next (progress dialogs pass by). */
    public androidx.appcompat.app.AlertDialog awaitAlert() throws InterruptedException {
        return await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
            && ShadowDialog.getLatestDialog().isShowing() ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    /** Opens the card form's country list and picks the country of this name. */
    public static void pickCountry(Activity form, String country) {
        form.findViewById(R.id.countryLayout).performClick();
        ListView countries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < countries.getCount(); i++) {
            if (country.equals(countries.getItemAtPosition(i))) {
                shadowOf(countries).performItemClick(i);
            }
        }
    }

    /** The browser follows a link to this address; Android picks the app's activity for it, which starts. */
    public Activity openLink(String address) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        return start(view);
    }

    /** The next link this screen opens (an intent with data), passing over requests to the system (permissions). */
    public Intent awaitLink(Activity from) throws InterruptedException {
        return await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next == null || next.getData() == null ? null : next;
        });
    }
}
