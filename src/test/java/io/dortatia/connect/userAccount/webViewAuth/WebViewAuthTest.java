/*
 * Tests sign-in through a provider configured as an in-app web view. Robolectric loads no page, so
 * the test fires onPageFinished itself and answers the script the app evaluates through its stored
 * callback, then expects the main screen.
 */
package io.dortatia.connect.userAccount.webViewAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import start.AppHost;

/** A web-view provider's login page runs in the app; its script's result signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewAuthTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // With this one provider set, loginWithExternalProvider goes from the splash to its
        // screen, accepts the terms and returns the intent that starts the web view.
        host.backend.setLoginProvider("webid", "oauth_implicit-web_view");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void pageScriptResultSignsInAndOpensTheMainScreen() throws Exception {
        Activity login = host.start(host.loginWithExternalProvider());
        assertEquals(WebViewAuthActivity.class, login.getClass());
        WebView webView = login.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        assertTrue(page.getLastLoadedUrl().startsWith(host.backend.url() + "/oauth/webid/authorize"));

        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBar).getVisibility());
        // Finishing the page hides the progress bar and makes the app evaluate its login script.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals("window.connectLogin || null", page.getLastEvaluatedJavascript());
        // A null result is passed first, as before the page sets its value; then the JSON with a
        // code from the test backend signs the user in.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(
            "{\"code\":\"" + host.backend.issueOauthCode("grace@example.org") + "\"}");

        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(login).getComponent().getClassName());
        String paths = host.requestedPaths();
        // Signing in also sends the legal signature and fetches the wallet.
        assertTrue(paths, paths.contains("/passenger/v0/id/providers/webid/oauth_implicit_sign_in")
            && paths.contains("/passenger/v0/documents/passenger_legal/signature") && paths.contains("/wallet"));
    }
}
