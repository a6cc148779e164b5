/*
 * With one OAuth provider configured, the splash routes a new user to ExternalAuthActivity;
 * openExternalAuth asserts that and starts it. The first test walks the welcome step and the terms
 * step. Back returns to the welcome step, and skip opens the main screen once remote config makes
 * it visible. The second test accepts the terms, reaches the invitation-code step, types a code
 * and gets a browser page for registration. It then follows the redirect back into the app. The
 * sign-in request must carry the typed code and a code_verifier that matches the page's
 * code_challenge.
 */
package io.dortatia.connect.userAccount.externalAuth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** With one external provider the app starts on the external-auth screen, which walks its steps. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAuthTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        AppHost.installBrowser();
        host.backend.setLoginProvider("acme", "oauth");
    }

    @After
    public void stopHost() throws Exception {
        // Publishes with no values after each test, since the first test publishes a flag through
        // this same static call.
        AppHost.publishRemoteConfig();
        host.backend.shutdown();
    }

    private Activity openExternalAuth() throws Exception {
        Intent next = host.awaitNextActivity(host.launchSplash());
        assertEquals(ExternalAuthActivity.class.getName(), next.getComponent().getClassName());
        return host.start(next);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        // Assumes the view behind the id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void termsStepComesFirstBackReturnsAndSkipOpensTheMainScreen() throws Exception {
        // Published before the splash runs so the skip button is visible on the welcome step.
        AppHost.publishRemoteConfig("isSkipButtonVisible", "true");
        Activity auth = openExternalAuth();
        assertEquals("Sign up", text(auth, R.id.externalAuthRegisterButton));
        assertEquals("Log in", text(auth, R.id.externalAuthLoginButton));
        assertEquals("Your acme account signs you in.", text(auth, R.id.externalAuthDisclaimerTextView));
        // The welcome step has nothing to go back to, so the back button is hidden.
        assertEquals(View.INVISIBLE, visibility(auth, R.id.externalAuthBackButton));

        auth.findViewById(R.id.externalAuthRegisterButton).performClick();
        host.idle(300);
        assertEquals(View.VISIBLE, visibility(auth, R.id.termsAndConditionsFormLayout));
        assertEquals(View.VISIBLE, visibility(auth, R.id.externalAuthBackButton));
        assertEquals(View.INVISIBLE, visibility(auth, R.id.externalAuthSkipButton));
        // On the terms step skip is hidden and the action button is gone; the second test clicks
        // it only after ticking both checkboxes.
        assertEquals(View.GONE, visibility(auth, R.id.externalAuthActionButton));

        auth.findViewById(R.id.externalAuthBackButton).performClick();
        host.idle(300);
        // Back returns to the welcome form and hides the back button again.
        assertEquals(View.VISIBLE, visibility(auth, R.id.externalAuthWelcomeForm));
        assertEquals(View.INVISIBLE, visibility(auth, R.id.externalAuthBackButton));
        auth.findViewById(R.id.externalAuthSkipButton).performClick();
        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(auth).getComponent().getClassName());
    }

    @Test
    public void signUpWithARequiredCodeAsksForItAfterTheTermsAndSignsInWithItAndTheVerifier() throws Exception {
        host.backend.setInvitationCodeRequired(true);
        host.backend.addInvitationCode("WELCOME");
        Activity auth = openExternalAuth();
        auth.findViewById(R.id.externalAuthRegisterButton).performClick();
        host.idle(300);
        auth.findViewById(R.id.termsCheckbox).performClick();
        auth.findViewById(R.id.privacyCheckbox).performClick();
        // With both boxes ticked and a code required, the action leads to the code step rather
        // than the browser.
        auth.findViewById(R.id.externalAuthActionButton).performClick();
        host.idle(300);
        assertEquals(View.VISIBLE, visibility(auth, R.id.addYourCodeFormLayout));

        AppHost.type(auth, R.id.invitationCodeEditText, "WELCOME");
        // The typed code is entered on the code step, and the same action button now opens the
        // browser.
        auth.findViewById(R.id.externalAuthActionButton).performClick();

        Intent browser = host.awaitNextActivity(auth).getParcelableExtra("authIntent");
        Uri page = browser.getData();
        // The query is stripped with a regex so only the authorize address is compared.
        assertEquals(host.backend.url() + "/oauth/acme/authorize", page.toString().replaceFirst("\\?.*", ""));
        // The page opens on the registration screen because the flow began with the sign-up
        // button.
        assertEquals("registration", page.getQueryParameter("screen"));

        // The provider sends the browser back to the app, which redeems the code with the typed invitation code.
        Activity deepLink = host.openLink(page.getQueryParameter("redirect_uri") + "&code=" + host.backend.issueOauthCode("grace@example.org"));
        // The recorded sign-in request's body is parsed as JSON to read the fields the app sent.
        JsonObject signIn = JsonParser.parseString(
            host.awaitRequest("/passenger/v0/id/providers/acme/oauth_sign_in").getBody().readUtf8()).getAsJsonObject();
        assertEquals("WELCOME", signIn.get("invitation_code").getAsString());
        // The verifier is hashed with SHA-256 over its ASCII bytes. Base64url without padding must
        // then equal the page's code_challenge, which ties the verifier sent at sign-in to the
        // challenge the browser received.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signIn.get("code_verifier").getAsString().getBytes(StandardCharsets.US_ASCII));
        assertEquals(page.getQueryParameter("code_challenge"), Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(deepLink).getComponent().getClassName());
    }
}
