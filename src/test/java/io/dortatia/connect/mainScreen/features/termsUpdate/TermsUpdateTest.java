/*
 * Tests the terms-update section that the main screen shows to a user the backend marks as needing
 * to sign the legal documents. The accept button stays hidden until both check boxes are ticked.
 * Accepting signs the documents, reloads the user and hides the section. Pressing back hides the
 * section without opening the drawer. A failed signature shows an error and keeps the section, so
 * a second try can succeed.
 */
package io.dortatia.connect.mainScreen.features.termsUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** A user who must sign the legal documents ticks both boxes and accepts them. */
@RunWith(RobolectricTestRunner.class)
public class TermsUpdateTest {
    private AppHost host;
    /**
     * The launched main screen, with the terms section already showing, shared by every test.
     */
    private MainScreenActivity main;

    @Before
    public void openMainScreenWithTermsToSign() throws Exception {
        host = new AppHost();
        host.signIn("ada@example.org", "secret");
        // This marks the user as needing a signature before launch, so the section appears on
        // start.
        host.backend.requireLegalSignature("ada@example.org");
        main = host.launchMainScreen();
        // The result is discarded. The startsWith check in the first test relies on the paths
        // requested during launch no longer being listed.
        host.requestedPaths();
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void bothBoxesEnableAcceptWhichSignsAndClosesTheSection() throws Exception {
        View terms = main.findViewById(R.id.termsUpdateLayout);
        View accept = main.findViewById(R.id.termsUpdateActionButton);
        assertEquals(View.VISIBLE, terms.getVisibility());
        main.findViewById(R.id.termsCheckbox).performClick();
        host.idle(500);
        // One ticked box is not enough, so accept stays GONE.
        assertEquals(View.GONE, accept.getVisibility());

        main.findViewById(R.id.privacyCheckbox).performClick();
        host.idle(500);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        host.idle(1000);

        assertEquals(View.GONE, terms.getVisibility());
        String paths = host.requestedPaths();
        // Order matters: first the signature request, then the reload of the current user.
        assertTrue(paths, paths.startsWith("/passenger/v0/documents/passenger_legal/signature\n/passenger/v0/id/users/me\n"));
    }

    @Test
    public void backLeavesTheSectionForTheStartScreen() throws Exception {
        main.onBackPressed();
        host.idle(500);

        assertEquals(View.GONE, main.findViewById(R.id.termsUpdateLayout).getVisibility());
        // Leaving the section returns to the start screen with the drawer still closed.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void failedSignatureShowsTheErrorAndKeepsTheSectionForAnotherTry() throws Exception {
        // failNext affects only the next signature call, so the retry below reaches the normal
        // backend.
        host.backend.failNext("passenger/v0/documents/passenger_legal/signature", 500);
        main.findViewById(R.id.termsCheckbox).performClick();
        main.findViewById(R.id.privacyCheckbox).performClick();
        main.findViewById(R.id.termsUpdateActionButton).performClick();
        AlertDialog error = host.awaitAlert();
        assertTrue(AppHost.visibleTexts(error.getWindow().getDecorView()).contains("Something went wrong"));
        // Dismissing the error keeps the section visible, and both boxes stay ticked for the
        // retry.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.termsUpdateLayout).getVisibility());

        main.findViewById(R.id.termsUpdateActionButton).performClick();
        host.idle(1000);

        assertEquals(View.GONE, main.findViewById(R.id.termsUpdateLayout).getVisibility());
    }
}
