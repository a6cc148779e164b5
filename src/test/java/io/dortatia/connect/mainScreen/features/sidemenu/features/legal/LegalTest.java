/*
 * Opens the legal screen from the side menu and follows each legal item to the web page screen.
 * Each page is checked for its action-bar title and its last loaded URL. Three pages come from the
 * backend's content path, and the sources page comes from a packaged asset. A second test lets the
 * web view's client decide which links stay in the app. Links matching the configured supported
 * path prefix load in place, and other links leave the app through a VIEW intent.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import io.dortatia.ac.de.dvg_duisburg.R;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The legal screen and the web page screen: each legal page opens with its title and address. */
@RunWith(RobolectricTestRunner.class)
public class LegalTest {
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
    public void eachLegalPageOpensInTheWebPageScreen() throws Exception {
        host.signIn("ada@example.org", "secret");
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);
        main.findViewById(R.id.legalItem).performClick();
        // The legal screen is started once and reused for every item checked below.
        Activity legal = host.start(host.awaitNextScreen(main));
        String pages = host.backend.url() + "/content/v0/pages/dvg-duisburg/";

        assertPage(legal, R.id.termsOfUseLayout, "Terms of use", pages + "terms");
        assertPage(legal, R.id.dataProtectionDeclarationLayout, "data protection declaration", pages + "privacy");
        assertPage(legal, R.id.imprintLayout, "Imprint", pages + "imprint");
        // Sources is not a backend page. It loads the open-source license file from the app's
        // assets.
        WebViewScreenActivity sources = assertPage(legal, R.id.sourcesLayout, "Sources", "file:///android_asset/open_source_licenses.html");
        // Reading the asset and finding its closing html tag shows that the file is packaged and
        // not cut short.
        try (InputStream file = sources.getAssets().open("open_source_licenses.html")) {
            assertTrue(new String(file.readAllBytes(), StandardCharsets.UTF_8).contains("</html>"));
        }
    }

    @Test
    public void linksInAPageStayInTheAppOnlyForSupportedPages() throws Exception {
        // Links whose path contains this prefix count as supported content pages.
        AppHost.publishRemoteConfig("supportedContentPageUrls", "/content/v0/pages/");
        host.signIn("ada@example.org", "secret");
        MainScreenActivity main = host.launchMainScreen();
        host.openSideMenu(main);
        main.findViewById(R.id.legalItem).performClick();
        Activity legal = host.start(host.awaitNextScreen(main));
        legal.findViewById(R.id.termsOfUseLayout).performClick();
        Activity page = host.start(host.awaitNextScreen(legal));
        WebView web = page.findViewById(R.id.webView);
        String privacy = host.backend.url() + "/content/v0/pages/dvg-duisburg/privacy";

        // The client is called directly to simulate the two link taps without touching the
        // network.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, privacy);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/elsewhere");

        // The privacy link matches the prefix and loads inside the web view. The outside link is
        // not loaded there and is handed to the system as ACTION_VIEW.
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/elsewhere", outside.getDataString());
    }

    /**
     * Taps one legal item, starts the screen it opens and checks the title and the last loaded
     * URL. The page is returned for extra checks. The cast fails the test if the item opens any
     * other activity.
     */
    private WebViewScreenActivity assertPage(Activity legal, int item, String title, String url) throws Exception {
        legal.findViewById(item).performClick();
        WebViewScreenActivity page = (WebViewScreenActivity) host.start(host.awaitNextScreen(legal));
        assertEquals(title, page.getSupportActionBar().getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        return page;
    }
}
