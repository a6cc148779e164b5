/*
 * A Robolectric test that declines the analytics prompt on the main screen's first start and
 * checks its effects: false stored under ANALYTICS in the default preferences, Firebase collection
 * switched off, and no prompt when a second main screen starts.
 */
package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The analytics consent prompt on the first start of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConsentTest {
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
    public void declineIsStoredSwitchesCollectionOffAndIsNotAskedAgain() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(prompt.getWindow().getDecorView()).contains("Not now"));

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the main thread time to run work posted by the click before the preference is
        // read.
        host.idle(300);

        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(main).getAll().get("ANALYTICS"));
        assertFalse(FirebaseAnalytics.getInstance(main).isAnalyticsCollectionEnabled());
        // Clears the latest dialog so the null check below only sees dialogs from the second
        // start.
        ShadowDialog.reset();
        // A new Activity with the same Intent stands for the next start; the stored choice must
        // keep the prompt away.
        Robolectric.buildActivity(MainScreenActivity.class, main.getIntent()).setup();
        host.idle(300);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
