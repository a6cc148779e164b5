package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;
import org.robolectric.shadows.ShadowDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import org.robolectric.RuntimeEnvironment;
import backend.BackendStandIn;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.provider.FirebaseInitProvider;
import device.AndroidKeyStoreStandIn;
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

    /** Starts the activity an intent names, as Android does when the app calls startActivity. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the text field inside the view with this id (a TextInputLayout or the field itself). */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        EditText field = view instanceof EditText ? (EditText) view : ((TextInputLayout) view).getEditText();
        field.setText(text);
    }

    /** A signed-in user starts the app: the splash loads the start-up data and hands on to the main screen. */
    public MainScreenActivity openMainScreen() throws InterruptedException {
        signIn("ada@example.org", "secret");
        return launchMainScreen();
    }

    /** The splash screen of a signed-in user hands on to the main screen, which is started with its intent. */
    public MainScreenActivity launchMainScreen() throws InterruptedException {
        Intent next = awaitNextActivity(launchSplash());
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next).setup().get();
        idle(500);
        return main;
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

    /** A new install whose remote configuration (the Firebase console) holds these key, value pairs. */
    public static void publishRemoteConfig(String... keysAndValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.publishTemplate(values);
    }

    /** The main screen's side-menu entry Payments, as a signed-in user taps it; returns the screen it opens. */
    public Activity openPayments(Activity main) throws Exception {
        openSideMenu(main);
        main.findViewById(R.id.paymentsItem).performClick();
        Activity payments = open(awaitNextScreen(main));
        idle(500);
        return payments;
    }

    /** From the payment list, the row Add a card; the form is filled in as a user types it, the country (if any) picked from its list. */
    public Activity fillCardForm(Activity list, String number, String expiry, String cvv, String country) throws Exception {
        RecyclerView rows = list.findViewById(R.id.paymentMethodsRecyclerView);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Activity form = open(awaitNextScreen(list));
        ((EditText) form.findViewById(R.id.cardNumberEditText)).setText(number);
        ((EditText) form.findViewById(R.id.expiryDateEditText)).setText(expiry);
        ((EditText) form.findViewById(R.id.securityCodeEditText)).setText(cvv);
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
}
