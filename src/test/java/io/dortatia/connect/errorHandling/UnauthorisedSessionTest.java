/*
 * A Robolectric test of a sign-in through an external OAuth provider that ends in a 401 response.
 * The test takes the browser Intent the login produced, builds the redirect back into the app with
 * a code issued by the test backend, makes the legal-document signature fail with USR311 and opens
 * the link.
 */
package io.dortatia.connect.errorHandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.resources.ids.ResourceIds;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** A server answer with the unauthorised code logs the user out here and offers to log in again. */
@RunWith(RobolectricTestRunner.class)
public class UnauthorisedSessionTest {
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
    public void sessionEndedDuringSignInLogsOutAndLoginOpensTheAuthScreen() throws Exception {
        Intent browser = host.loginWithExternalProvider().getParcelableExtra("authIntent");
        String redirect = browser.getData().getQueryParameter("redirect_uri")
            + "&code=" + host.backend.issueOauthCode("grace@example.org");
        // Only this one signature request fails; other backend calls answer normally.
        host.backend.failNext("passenger/v0/documents/passenger_legal/signature", 401, "USR311");
        Activity deepLink = host.openLink(redirect);

        AlertDialog dialog = host.awaitAlert();
        assertEquals("Signed out", ((TextView) dialog.findViewById(ResourceIds.titleTextView)).getText().toString());
        // The user is already logged out while the dialog shows.
        assertFalse(AppHost.loggedIn());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The positive button leads back to the external login screen.
        assertEquals(ExternalAuthActivity.class.getName(), host.awaitNextActivity(deepLink).getComponent().getClassName());
    }
}
