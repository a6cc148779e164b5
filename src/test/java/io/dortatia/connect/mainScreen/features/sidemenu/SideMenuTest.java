/*
 * Drives the main screen's side menu for a signed-in user. It checks which entries appear under
 * given remote-config flags and backend settings, then follows entries to the screen or intent
 * each one starts. Every test publishes its flags and backend settings before it launches the main
 * screen. Clicks are followed by awaitNextScreen to capture the intent, and by host.start when the
 * started screen itself must be inspected. The backend is shut down after each test.
 */
package io.dortatia.connect.mainScreen.features.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity;
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity;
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

/** The side menu, the web page screen and the server setting, from the main screen's menu button. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    /**
     * Flag names and values alternate as key/value pairs for publishRemoteConfig, and every
     * flag-gated menu entry is switched on.
     */
    private static final String[] ALL_ENTRIES = {"isSideMenuServiceDisruptionsEnabled", "true", "isSideMenuAccessibilityEnabled", "true",
        "isSideMenuTicketsEnabled", "true", "isSideMenuPaymentMethodsEnabled", "true", "isSideMenuQuestionsEnabled", "true",
        "isSideMenuRateAppEnabled", "true", "isSideMenuAboutUsEnabled", "true", "isSideMenuContactEnabled", "true"};

    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        host.signIn("ada@example.org", "secret");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    /**
     * Child 1 of the drawer holds the menu. Its visible texts come back in screen order, so the
     * tests compare exact lists.
     */
    private List<String> menuTexts(MainScreenActivity main) {
        return AppHost.visibleTexts(host.openSideMenu(main).getChildAt(1));
    }

    @Test
    public void withoutRemoteFlagsOnlyPermissionsAndLegalShow() throws Exception {
        // With no pairs published, no entry flag is set. The menu then shows only the header texts
        // and the two ungated entries.
        AppHost.publishRemoteConfig();
        assertEquals(List.of("Hello Ada", "ada@example.org", "Log out", "Permissions", "Legal"), menuTexts(host.launchMainScreen()));
    }

    @Test
    public void flaggedEntriesShowAndAWebProviderAddsTheAccountPage() throws Exception {
        AppHost.publishRemoteConfig(ALL_ENTRIES);
        // A payment provider of type "web" adds the Account entry, and the provider name becomes
        // part of that page's path.
        host.backend.setPaymentProvider("easypay", "web");
        MainScreenActivity main = host.launchMainScreen();
        // The list is compared with equals, so any change in entry order or wording fails the
        // test.
        assertEquals(List.of("Hello Ada", "ada@example.org", "Log out", "Tickets", "Service disruptions", "Accessibility", "Account",
            "Payments", "Permissions", "Questions", "Rate the app", "About", "Legal", "Contact"), menuTexts(main));

        main.findViewById(R.id.accountItem).performClick();
        Intent account = host.awaitNextScreen(main);
        assertEquals(WebViewManagementActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(host.backend.url() + "/content/v0/pages/easypay/account", account.getStringExtra("url"));
    }

    @Test
    public void linkWithoutAppOpensInTheWebPageScreen() throws Exception {
        AppHost.publishRemoteConfig(ALL_ENTRIES);
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);

        main.findViewById(R.id.serviceDisruptionsItem).performClick();
        // host.start turns the captured intent into a running activity so that its action bar and
        // web view can be read.
        Activity page = host.start(host.awaitNextScreen(main));

        assertTrue(page instanceof WebViewScreenActivity);
        assertEquals("Service disruptions", ((WebViewScreenActivity) page).getSupportActionBar().getTitle());
        // No app is registered for this link, so the in-app page screen loads the backend's links
        // page named after the entry.
        assertEquals(host.backend.url() + "/content/v0/pages/links/service_disruptions",
            shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void questionsAboutAndRatingOpenTheirPages() throws Exception {
        AppHost.publishRemoteConfig(ALL_ENTRIES);
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);
        // The questions and about pages share this content prefix and differ only in the last path
        // segment.
        String pages = host.backend.url() + "/content/v0/pages/dvg-duisburg/";

        main.findViewById(R.id.questionsItem).performClick();
        assertEquals(pages + "faq", host.awaitNextScreen(main).getStringExtra("url"));
        main.findViewById(R.id.aboutItem).performClick();
        assertEquals(pages + "about", host.awaitNextScreen(main).getStringExtra("url"));
        main.findViewById(R.id.rateAppItem).performClick();
        // Rating does not open an in-app page. It starts an intent whose data is the store page of
        // this app's own package.
        assertEquals("http://play.google.com/store/apps/details?id=io.dortatia.ac.de.dvg_duisburg",
            host.awaitNextScreen(main).getDataString());
    }

    @Test
    public void linkOfAnAppOpensTheStoreUntilTheAppIsInstalled() throws Exception {
        AppHost.publishRemoteConfig(ALL_ENTRIES);
        // The ticket_shop link is tied to an app package and a deep link. How it opens depends on
        // whether that package is installed.
        host.backend.setLinkApp("ticket_shop", "de.dvg.tickets", "dvgtickets://shop");
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);

        main.findViewById(R.id.ticketsItem).performClick();
        // The package is not installed yet, so the tap opens the store page for that package
        // instead.
        assertEquals("http://play.google.com/store/apps/details?id=de.dvg.tickets", host.awaitNextScreen(main).getDataString());

        // To make the package resolvable, both a PackageInfo with its applicationInfo and an
        // activity with a MAIN/LAUNCHER filter are registered.
        ShadowPackageManager apps = shadowOf(main.getPackageManager());
        PackageInfo tickets = new PackageInfo();
        tickets.packageName = "de.dvg.tickets";
        tickets.applicationInfo = new ApplicationInfo();
        tickets.applicationInfo.packageName = tickets.packageName;
        apps.installPackage(tickets);
        ComponentName shop = new ComponentName(tickets.packageName, "de.dvg.tickets.Shop");
        apps.addActivityIfNotPresent(shop);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(shop, launcher);
        main.findViewById(R.id.ticketsItem).performClick();
        Intent app = host.awaitNextScreen(main);
        // Once installed, the same tap targets the app's launcher activity and carries the deep
        // link as its data.
        assertEquals(shop, app.getComponent());
        assertEquals("dvgtickets://shop", app.getDataString());
    }

    @Test
    public void menuOpensAgainAfterItWasClosed() throws Exception {
        MainScreenActivity main = host.launchMainScreen();
        DrawerLayout drawer = host.openSideMenu(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawers();
        // The close animation is driven by hand: 1000 ms of idling, then 40 rounds of
        // computeScroll with 20 ms each, or 1800 ms in all, before the drawer counts as closed.
        host.idle(1000);
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            host.idle(20);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // This checks that reopening works after a full close, not only on the first open.
        assertTrue(host.openSideMenu(main).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void debugBlockStaysHiddenAndItsServerAndSplashChoicesAreStoredThenRestart() throws Exception {
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);
        // The debug block stays GONE, yet performClick still runs the handlers of its views, which
        // the rest of this test relies on.
        assertEquals(View.GONE, main.findViewById(R.id.debugLinearLayout).getVisibility());

        main.findViewById(R.id.serverTextView).performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the server dialog
        // opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("Current: " + host.backend.url()));
        ((EditText) dialog.findViewById(R.id.customServerEditText)).setText("http://127.0.0.1:9");
        dialog.findViewById(R.id.saveButton).performClick();

        // The typed address is stored under currentServer before the app restarts.
        assertEquals("http://127.0.0.1:9", PreferenceManager.getDefaultSharedPreferences(main).getString("currentServer", null));
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns, so the next call reads the restart
        // caused by the splash save.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jakewharton.processphoenix.ProcessPhoenix", restart.getComponent().getClassName());

        main.findViewById(R.id.customSplashTextView).performClick();
        ((EditText) dialog.findViewById(R.id.customSplashEditText)).setText("http://127.0.0.1:9/splash.json");
        dialog.findViewById(R.id.saveCustomSplashButton).performClick();

        // The splash address is stored under its own key, splash_custom_url, and also triggers a
        // restart.
        assertEquals("http://127.0.0.1:9/splash.json", PreferenceManager.getDefaultSharedPreferences(main).getString("splash_custom_url", null));
        restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jakewharton.processphoenix.ProcessPhoenix", restart.getComponent().getClassName());
    }
}
