/*
 * Each test installs a browser and configures an OAuth login provider. providerRedirect starts the
 * external login and reads the app's redirect URI from the page in the authorization intent. That
 * URI is opened as a deep link. With a code issued by the backend, the link signs the user in and
 * opens the main screen. Without a code, it shows the generic error, and its button closes the
 * activity. If an invitation code is required but missing, the user is sent back to the register
 * screen with an error on the code field.
 */
package io.dortatia.connect.userAccount.deepLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.resources.ids.ResourceIds;
import com.google.android.material.textfield.TextInputLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.register.view.RegisterActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The provider's redirect comes back to the app as a deep link, which signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // A browser has to be present for the authorization intent to be started.
        AppHost.installBrowser();
        host.backend.setLoginProvider("acme", "oauth");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    private String providerRedirect() throws Exception {
        Intent browser = host.loginWithExternalProvider().getParcelableExtra("authIntent");
        // This URI already carries a query parameter (see OauthBrowserTest), which is why the
        // tests append the code with "&".
        return browser.getData().getQueryParameter("redirect_uri");
    }

    @Test
    public void redirectWithTheProvidersCodeSignsInAndOpensTheMainScreen() throws Exception {
        String address = providerRedirect() + "&code=" + host.backend.issueOauthCode("grace@example.org");

        Activity deepLink = host.openLink(address);

        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(deepLink).getComponent().getClassName());
        assertTrue(AppHost.loggedIn());
        String paths = host.requestedPaths();
        // Sign-in through the provider must be followed by the legal-document signature, profile
        // and wallet requests.
        assertTrue(paths, paths.contains("/passenger/v0/id/providers/acme/oauth_sign_in")
            && paths.contains("/passenger/v0/documents/passenger_legal/signature")
            && paths.contains("/passenger/v0/id/users/me") && paths.contains("/wallet"));
    }

    @Test
    public void redirectWithoutACodeShowsTheGenericErrorThatCloses() throws Exception {
        Activity deepLink = host.openLink(providerRedirect());

        AlertDialog dialog = (AlertDialog) host.await(ShadowDialog::getLatestDialog);
        // The title is compared with the app's generic error string resource, not with literal
        // text.
        assertEquals(deepLink.getString(R.string.generic_error_title),
            ((TextView) dialog.findViewById(ResourceIds.titleTextView)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle(100);
        // The positive button finishes the deep-link activity, and no user is signed in.
        assertTrue(deepLink.isFinishing());
        assertFalse(AppHost.loggedIn());
    }

    @Test
    public void missingInvitationCodeReturnsToTheRegisterCodeStep() throws Exception {
        // The backend now requires an invitation code, and this link carries none.
        host.backend.setInvitationCodeRequired(true);
        String address = providerRedirect() + "&code=" + host.backend.issueOauthCode("grace@example.org");

        Activity deepLink = host.openLink(address);

        Intent next = host.awaitNextActivity(deepLink);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(deepLink.isFinishing());
        // The register intent is started by hand to inspect the error on its invitation code
        // field.
        Activity register = host.start(next);
        assertEquals("Please enter your invitation code.",
            ((TextInputLayout) register.findViewById(R.id.invitationCodeTextInputLayout)).getError().toString());
    }
}
