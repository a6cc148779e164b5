/*
 * Starts a login with the configured OAuth provider and inspects the intent that is launched. It
 * must target AppAuth's AuthorizationManagementActivity, and its authIntent extra must hold the
 * provider's authorize page. That page carries the app's client id once, the code response type,
 * the app's redirect URI and a code_challenge.
 */
package io.dortatia.connect.userAccount.externalAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import net.openid.appauth.AuthorizationManagementActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** Logging in with an OAuth provider opens its login page in the browser through AppAuth. */
@RunWith(RobolectricTestRunner.class)
public class OauthBrowserTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        AppHost.installBrowser();
        host.backend.setLoginProvider("acme", "oauth");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void loginOpensTheProviderPageWithTheAppsRedirectAndPkce() throws Exception {
        Intent started = host.loginWithExternalProvider();

        assertEquals(AuthorizationManagementActivity.class.getName(), started.getComponent().getClassName());
        Uri page = ((Intent) started.getParcelableExtra("authIntent")).getData();
        // The query is stripped so only the authorize address is compared.
        assertEquals(host.backend.url() + "/oauth/acme/authorize", page.toString().replaceFirst("\\?.*", ""));
        assertEquals("connect", page.getQueryParameter("client_id"));
        // Checks that client_id occurs exactly once, not just that its first value matches.
        assertEquals(1, page.getQueryParameters("client_id").size());
        assertEquals("code", page.getQueryParameter("response_type"));
        // The redirect uses the app's own scheme and names the provider in its query; DeepLinkTest
        // appends the code to this.
        assertEquals("io.dortatia.ac.de.dvgduisburg://oauth?provider=acme", page.getQueryParameter("redirect_uri"));
        // Only presence is checked here; ExternalAuthTest compares the challenge against the
        // verifier.
        assertNotNull(page.getQueryParameter("code_challenge"));
    }
}
