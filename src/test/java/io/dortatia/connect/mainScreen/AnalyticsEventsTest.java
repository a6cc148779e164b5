/*
 * Robolectric tests checking which analytics event names get logged around the consent prompt.
 * Each test reaches the main screen as a new user who skips the login, with remote config values
 * given as key-value pairs, then answers or ignores the prompt and compares the event names logged
 * since the test began. The FirebaseAnalytics instance is shared across tests, so only events past
 * eventsBefore count, and every main screen opened here is destroyed in stopHost.
 */
package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The screens' analytics events reach Firebase Analytics, after the analytics consent. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {
    private AppHost host;
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
    private int eventsBefore;
    private final List<ActivityController<MainScreenActivity>> mainScreens = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // Events left from earlier tests are skipped by remembering the count now; with 3 logged
        // before and 4 after, newEvents returns only the fourth.
        eventsBefore = analytics.getLoggedEvents().size();
    }

    @After
    public void stopHost() throws Exception {
        for (ActivityController<MainScreenActivity> main : mainScreens) {
            main.pause().stop().destroy();
        }
        host.backend.shutdown();
    }

    @Test
    public void screenEventsReachAnalyticsOnlyOnceTheUserSharesActivity() throws Exception {
        MainScreenActivity main = skipLoginToMainScreen("isSkipButtonVisible", "true");

        click(consentDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        click(main.findViewById(R.id.bookingsButton));

        // skip_login, logged before the consent, is absent; only the event after the positive
        // answer counts.
        assertEquals(List.of("open_bookings_screen"), newEvents());
    }

    @Test
    public void notNowKeepsEventsOutAndIsNotAskedAgain() throws Exception {
        MainScreenActivity main = skipLoginToMainScreen("isSkipButtonVisible", "true");

        click(consentDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        click(main.findViewById(R.id.bookingsButton));
        // The first screen is destroyed and dropped from the list so stopHost does not destroy it
        // again.
        mainScreens.get(0).pause().stop().destroy();
        mainScreens.clear();
        ShadowDialog.reset();
        // A plain launch Intent stands for the next app start.
        openMainScreen(new android.content.Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));

        assertEquals(List.of(), newEvents());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAChoiceTheRemoteDefaultDecides() throws Exception {
        skipLoginToMainScreen("isSkipButtonVisible", "true", "isAnalyticsEnabledByDefault", "true");

        // With no answer given, the remote default of true lets skip_login through.
        assertEquals(List.of("skip_login"), newEvents());
    }

    /** A new user starts the app and skips the login on the welcome screen. */
    private MainScreenActivity skipLoginToMainScreen(String... remoteValues) throws Exception {
        AppHost.publishRemoteConfig(remoteValues);
        Activity welcome = Robolectric.buildActivity(io.dortatia.connect.userAccount.welcome.view.WelcomeActivity.class,
            host.awaitNextActivity(host.launchSplash())).setup().get();
        welcome.findViewById(R.id.skipButton).performClick();
        return openMainScreen(host.awaitNextActivity(welcome));
    }

    private MainScreenActivity openMainScreen(android.content.Intent intent) throws Exception {
        mainScreens.add(Robolectric.buildActivity(MainScreenActivity.class, intent).setup());
        host.idle(500);
        // Returns the Activity of the controller just added.
        return mainScreens.get(mainScreens.size() - 1).get();
    }

    private void click(android.view.View view) throws InterruptedException {
        view.performClick();
        // Lets work posted by the click run before the test reads events or dialogs.
        host.idle(300);
    }

    private static AlertDialog consentDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private List<String> newEvents() {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event event : analytics.getLoggedEvents().subList(eventsBefore, analytics.getLoggedEvents().size())) {
            names.add(event.name);
        }
        return names;
    }
}
