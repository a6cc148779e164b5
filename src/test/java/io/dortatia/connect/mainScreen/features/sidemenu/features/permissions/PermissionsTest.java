/*
 * Checks that the analytics consent declined at launch shows as off on the permissions screen, and
 * that switching it on stores consent and enables Firebase collection. A user signs in and the
 * main screen launches. The consent dialog's negative button is tapped before the side menu leads
 * to the permissions screen. One click on the switch must change both the stored preference and
 * the Firebase collection setting. The backend is shut down after the test.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.permissions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The permissions screen shows the stored analytics consent and switches it and Firebase collection. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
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
    public void switchShowsTheDeclinedConsentAndGrantsIt() throws Exception {
        host.signIn("ada@example.org", "secret");
        MainScreenActivity main = host.launchMainScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.openSideMenu(main);
        main.findViewById(R.id.permissionsItem).performClick();
        Activity permissions = host.start(host.awaitNextScreen(main));
        CompoundButton analytics = permissions.findViewById(R.id.analyticsSwitch);
        assertFalse(analytics.isChecked());
        // Declining also leaves Firebase collection off, not only the stored choice.
        assertFalse(FirebaseAnalytics.getInstance(permissions).isAnalyticsCollectionEnabled());

        analytics.performClick();

        // A single click stores ANALYTICS as true. The default of false makes a missing key fail
        // this check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(permissions).getBoolean("ANALYTICS", false));
        assertTrue(FirebaseAnalytics.getInstance(permissions).isAnalyticsCollectionEnabled());
    }
}
