/*
 * Tests the contact screen reached from the side menu, whose channels come from remote
 * configuration. Before each test, a user signs in and flags are published for the contact entry
 * and for every channel: hotline, working-hours link, email and a social page. The contact screen
 * is then started through the side menu. One test registers a handler app and checks the intent
 * each channel sends. The other leaves the hotline without any handler app.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import start.AppHost;

/** The contact screen from the side menu, its channels from the remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private AppHost host;
    /**
     * The running contact screen, set up anew before each test and shared by the helper below.
     */
    private Activity contact;

    @Before
    public void openContact() throws Exception {
        host = new AppHost();
        host.signIn("ada@example.org", "secret");
        // Each channel has an enable flag and then its value. The hours link is given without a
        // scheme, and the social link with one.
        AppHost.publishRemoteConfig("isSideMenuContactEnabled", "true",
            "isContactHotlineEnabled", "true", "contactHotlineNumber", "+49 203 1234",
            "isContactHotlineWorkingTimesLinkEnabled", "true", "contactHotlineWorkingTimesLink", "example.org/hours",
            "isEmailEnabled", "true", "contactEmail", "help@example.org",
            "isFacebookEnabled", "true", "contactFacebookDisplayName", "DVG", "contactFacebookLink", "https://facebook.example/dvg");
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);
        main.findViewById(R.id.contactItem).performClick();
        contact = host.start(host.awaitNextScreen(main));
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    /**
     * Clicks a view on the contact screen and returns the next activity intent it recorded.
     * Robolectric returns null when nothing was started.
     */
    private Intent tap(int id) {
        contact.findViewById(id).performClick();
        return shadowOf(contact).getNextStartedActivity();
    }

    @Test
    public void eachChannelOpensItsOwnApp() {
        // A single handler activity takes VIEW for tel, http and https and SENDTO for mailto. That
        // lets every channel's intent resolve to an app instead of an error dialog.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName handler = new ComponentName("org.example.apps", "org.example.apps.Handler");
        apps.addActivityIfNotPresent(handler);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("tel");
        view.addDataScheme("http");
        view.addDataScheme("https");
        apps.addIntentFilterForActivity(handler, view);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        apps.addIntentFilterForActivity(handler, mail);
        assertTrue(AppHost.visibleTexts(contact.getWindow().getDecorView())
            .containsAll(List.of("+49 203 1234", "help@example.org", "DVG")));

        assertEquals("tel:+49 203 1234", tap(R.id.hotlineClickableLayout).getDataString());
        assertEquals("mailto:help@example.org", tap(R.id.emailClickableLayout).getDataString());
        assertEquals("http://example.org/hours", tap(R.id.hotlineWorkingTimesLinkTextView).getDataString());
        // The social link already has https, and it is passed on unchanged.
        assertEquals("https://facebook.example/dvg", tap(R.id.facebookLayout).getDataString());
    }

    @Test
    public void withoutAPhoneAppTheHotlineExplainsWhy() {
        // This test registers no handler, so the tel intent resolves to nothing and an explanatory
        // dialog is shown instead.
        contact.findViewById(R.id.hotlineClickableLayout).performClick();

        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No phone app"));
    }
}
