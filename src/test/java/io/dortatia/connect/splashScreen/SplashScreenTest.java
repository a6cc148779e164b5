/*
 * Launches the splash and checks which activity it starts next and which backend paths it
 * requested. A new user goes to the welcome screen. A signed-in user has the profile and wallet
 * loaded and then goes to the main screen. A deprecated version shows only the update dialog,
 * starts nothing and never asks for configuration. A failed configuration or providers request
 * shows a dialog whose positive button repeats the step. After the retry exactly one next activity
 * is started, and the signed-in user is loaded only once. requestedPaths returns the recorded
 * paths as one newline-separated string that the tests search.
 */
package io.dortatia.connect.splashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.resources.ids.ResourceIds;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The splash screen loads the start-up data from the backend and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void newUserLandsOnWelcome() throws Exception {
        Activity splash = host.launchSplash();

        Intent next = host.awaitNextActivity(splash);

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserGetsProfileAndWalletThenMainScreen() throws Exception {
        host.signIn("ada@example.org", "secret");
        Activity splash = host.launchSplash();

        Intent next = host.awaitNextActivity(splash);

        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
        String paths = host.requestedPaths();
        // Both the profile path and a wallet path must appear; the string is the failure message.
        assertTrue(paths, paths.contains("/passenger/v0/id/users/me") && paths.contains("/wallet"));
    }

    @Test
    public void deprecatedVersionShowsOnlyTheUpdateNotice() throws Exception {
        // The dialog's title checked below comes from the first argument.
        host.backend.setDeprecated("Update needed", "This version is no longer supported", null);
        Activity splash = host.launchSplash();

        Dialog dialog = host.await(ShadowDialog::getLatestDialog);

        assertEquals("Update needed", ((TextView) dialog.findViewById(ResourceIds.titleTextView)).getText().toString());
        // After two more seconds still nothing has been started, and no configuration path was
        // requested, so deprecation stops start-up before configuration loads.
        host.idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        String paths = host.requestedPaths();
        assertTrue(paths, !paths.contains("configuration"));
    }

    @Test
    public void serverErrorOffersRetryThatRepeatsTheFailedStep() throws Exception {
        // Only the next configuration request fails with 500, so the retry can succeed.
        host.backend.failNext("connect/v0/configuration", 500);
        Activity splash = host.launchSplash();
        AlertDialog dialog = (AlertDialog) host.await(ShadowDialog::getLatestDialog);
        assertNotNull(dialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = host.awaitNextActivity(splash);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        host.idle(1000);
        // A second wait finds no further activity, so the retry didn't start the next screen
        // twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void providersErrorRetryLoadsTheSignedInUserOnce() throws Exception {
        host.signIn("ada@example.org", "secret");
        // The providers request fails once with 502 for a signed-in user.
        host.backend.failNext("passenger/v0/id/providers", 502);
        Activity splash = host.launchSplash();
        AlertDialog dialog = (AlertDialog) host.await(ShadowDialog::getLatestDialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(splash).getComponent().getClassName());
        host.idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        String paths = host.requestedPaths();
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
        // number of occurrences. For example,
        // "x/passenger/v0/id/users/me\ny/passenger/v0/id/users/me\n" gives three pieces and a
        // count of 2. The test needs exactly 1.
        assertEquals(paths, 1, paths.split("/passenger/v0/id/users/me\n", -1).length - 1);
    }
}
