/*
 * Walks a new user from the splash to the welcome screen, then to the login screen and to the
 * forgot-password screen, starting each next activity by hand. It types an email with surrounding
 * spaces and submits it. The success layout must replace the form, and the reset request must go
 * to the password path with the trimmed email.
 */
package io.dortatia.connect.userAccount.forgotPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import io.dortatia.ac.de.dvg_duisburg.R;
import okhttp3.mockwebserver.RecordedRequest;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** From the login screen a user asks for a password reset and sees the success layout. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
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
    public void resetRequestShowsTheSuccessLayout() throws Exception {
        // A new user is sent from the splash to the welcome screen, as SplashScreenTest shows.
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));
        welcome.findViewById(R.id.nativeLoginButton).performClick();
        Activity login = host.start(host.awaitNextActivity(welcome));
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        Activity forgot = host.start(host.awaitNextActivity(login));
        // The result is unused; takeRequest below expects the reset request to be the next
        // recorded one, which relies on the requests made so far having been taken by this call.
        host.requestedPaths();

        // The spaces around the address are deliberate: the request body must contain it without
        // them.
        AppHost.type(forgot, R.id.emailEditText, " ada@example.org ");
        forgot.findViewById(R.id.forgotPasswordActionButton).performClick();

        assertTrue(host.await(() -> forgot.findViewById(R.id.forgotPasswordSuccessLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, forgot.findViewById(R.id.forgotPasswordFormLayout).getVisibility());
        // Waits up to one second for the reset request to be recorded.
        RecordedRequest request = host.backend.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/passenger/v0/users/password", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"email\":\"ada@example.org\""));
    }
}
