/*
 * Tests the account page web view opened from the signed-in main screen, reached by logging in
 * from the welcome screen. Leaving with back first walks the web view's history, then finishes and
 * sends a user data update, whose error answers decide whether the user stays signed in.
 * openAccountPage drains the login's requests so later path checks see only those sent from the
 * page.
 */
package io.dortatia.connect.userAccount.webViewManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import start.AppHost;

/** A signed-in user opens the account page from the side menu; leaving it refreshes the user. */
@RunWith(RobolectricTestRunner.class)
public class WebViewManagementTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // The account page's address is built from this payment provider's name, as the first
        // test's URL check shows.
        host.backend.setPaymentProvider("acmepay", "web");
        host.backend.addUser("ada@example.org", "secret12", "Ada", "Lovelace");
        // Location permissions are granted before any screen starts; openAccountPage takes the
        // main screen's next started intent as the account page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    /** From the start: welcome, login with e-mail and password, the main screen's side menu, its account entry. */
    private WebViewManagementActivity openAccountPage() throws Exception {
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));
        welcome.findViewById(R.id.nativeLoginButton).performClick();
        Activity login = host.start(host.awaitNextActivity(welcome));
        AppHost.type(login, R.id.emailTextInputLayout, "ada@example.org");
        AppHost.type(login, R.id.passwordTextInputLayout, "secret12");
        login.findViewById(R.id.loginActionButton).performClick();
        Activity main = host.start(host.awaitNextActivity(login));
        View accountItem = main.findViewById(R.id.accountItem);
        assertEquals(View.VISIBLE, accountItem.getVisibility());
        // The account entry is clicked directly, without opening the side menu first.
        accountItem.performClick();
        Intent next = host.awaitNextActivity(main);
        assertEquals(WebViewManagementActivity.class.getName(), next.getComponent().getClassName());
        WebViewManagementActivity page = (WebViewManagementActivity) host.start(next);
        // Discards the login's requests so a later requestedPaths shows only what the page sends.
        host.requestedPaths();
        return page;
    }

    @Test
    public void backWalksThePageHistoryThenRefreshesTheUserAndCloses() throws Exception {
        WebViewManagementActivity page = openAccountPage();
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(webView);
        assertEquals(host.backend.url() + "/content/v0/pages/acmepay/account", browser.getLastLoadedUrl());
        assertEquals(page.getString(R.string.account), page.getSupportActionBar().getTitle().toString());
        browser.getWebViewClient().onPageFinished(webView, browser.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());

        // Robolectric keeps no real history, so canGoBack is set by hand: while true, back calls
        // goBack once and the page stays open.
        browser.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, browser.getGoBackInvocations());
        browser.setCanGoBack(false);
        page.onBackPressed();

        assertTrue(host.await(page::isFinishing));
        // Closing the page sends a user data update, and with a normal answer the user stays
        // signed in.
        assertTrue(host.requestedPaths().contains("/passenger/v0/id/users/me/providers/email/data_update"));
        assertTrue(AppHost.loggedIn());
    }

    @Test
    public void disabledAccountLogsOutWithADialogAndAnEndedSessionLogsOutSilently() throws Exception {
        WebViewManagementActivity page = openAccountPage();
        host.backend.failNext("data_update", 403, "USR390");
        page.onBackPressed();
        AlertDialog dialog = host.awaitAlert();
        // The user is already logged out while the dialog still waits for its button.
        assertFalse(AppHost.loggedIn());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(page::isFinishing));

        // Logged out, the app goes through welcome and login again, which openAccountPage repeats.
        page = openAccountPage();
        host.backend.failNext("data_update", 401, "USR311");
        page.onBackPressed();
        assertTrue(host.await(page::isFinishing));
        // A 401 with USR311 finishes the page and logs out with no dialog button pressed.
        assertFalse(AppHost.loggedIn());
    }
}
