/*
 * Covers the invitation request screen, reached through the register screen's link. Each test
 * first requires invitation codes on the backend and enables that link in remote config, then
 * types an address, submits, and polls for either the confirmation layout or the inline error
 * under the e-mail field.
 */
package io.dortatia.connect.userAccount.requestInvitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.android.material.textfield.TextInputLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** A user without a code requests an invitation from the register screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestInvitationTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        host.backend.setInvitationCodeRequired(true);
        AppHost.publishRemoteConfig("isRequestInvitationCodeEnabled", "true");
    }

    @After
    public void stopHost() throws Exception {
        // Publishing no pairs clears the flag set in setup for later tests.
        AppHost.publishRemoteConfig();
        host.backend.shutdown();
    }

    private Activity openRequestInvitation() throws Exception {
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));
        welcome.findViewById(R.id.nativeSignupButton).performClick();
        Activity register = host.start(host.awaitNextActivity(welcome));
        // The link's visibility is asserted first, so a missing flag fails here rather than in the
        // wait for a started screen.
        assertEquals(View.VISIBLE, register.findViewById(R.id.requestInvitationTextView).getVisibility());
        register.findViewById(R.id.requestInvitationTextView).performClick();
        return host.start(host.awaitNextActivity(register));
    }

    private static String emailError(Activity activity) {
        CharSequence error = ((TextInputLayout) activity.findViewById(R.id.emailTextInputLayout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void requestShowsTheConfirmation() throws Exception {
        Activity invitation = openRequestInvitation();
        AppHost.type(invitation, R.id.emailEditText, "grace@example.org");

        invitation.findViewById(R.id.requestInvitationActionButton).performClick();

        assertTrue(host.await(() ->
            invitation.findViewById(R.id.requestInvitationConfirmationLayout).getVisibility() == View.VISIBLE));
        // The recorded paths show the request went to the invitations endpoint.
        assertTrue(host.requestedPaths().contains("/passenger/v0/invitations"));
    }

    @Test
    public void invalidAndAlreadyRequestedEmailsShowTheInlineError() throws Exception {
        Activity invitation = openRequestInvitation();
        View submit = invitation.findViewById(R.id.requestInvitationActionButton);
        AppHost.type(invitation, R.id.emailEditText, "grace");
        submit.performClick();
        // An address without a domain part gets the inline message.
        assertEquals("Please enter a valid e-mail address.", host.await(() -> emailError(invitation)));

        AppHost.type(invitation, R.id.emailEditText, "grace@example.org");
        // failNext with 422 and DRT019 is set up just before this submit, and the app shows that
        // code as the already-requested message.
        host.backend.failNext("passenger/v0/invitations", 422, "DRT019");
        submit.performClick();
        assertEquals("An invitation for this e-mail address was already requested.", host.await(() -> emailError(invitation)));
        // On that error the confirmation stays hidden, so the user remains on the form.
        assertEquals(View.GONE, invitation.findViewById(R.id.requestInvitationConfirmationLayout).getVisibility());
    }
}
