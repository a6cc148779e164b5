/*
 * Exercises the e-mail login screen end to end under Robolectric, against the test backend an
 * AppHost starts with one registered user. Each test reaches the login screen from the splash
 * through the welcome screen, types and clicks, then lets the main looper run through await until
 * the app shows an error or starts a screen. The backend is shut down after each test.
 */
package io.dortatia.connect.userAccount.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.google.android.material.textfield.TextInputLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** A registered user logs in from the welcome screen with e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        host.backend.addUser("ada@example.org", "secret12", "Ada", "Lovelace");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    private Activity openLogin() throws Exception {
        // The first intent the splash starts must be the welcome screen; start builds it and idles
        // 500 ms so its views are ready for the click.
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));
        welcome.findViewById(R.id.nativeLoginButton).performClick();
        return host.start(host.awaitNextActivity(welcome));
    }

    private String error(Activity login, int id) {
        CharSequence error = ((TextInputLayout) login.findViewById(id)).getError();
        // A CharSequence becomes a String so assertEquals compares text, and null stays null so
        // assertNull sees a cleared error.
        return error == null ? null : error.toString();
    }

    @Test
    public void loginFetchesTheWalletAndOpensTheMainScreen() throws Exception {
        Activity login = openLogin();
        // The address is padded with spaces, and the login is still expected to reach the main
        // screen.
        AppHost.type(login, R.id.emailTextInputLayout, " ada@example.org ");
        AppHost.type(login, R.id.passwordTextInputLayout, "secret12");

        login.findViewById(R.id.loginActionButton).performClick();

        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(login).getComponent().getClassName());
        // requestedPaths drains the recorded requests, one path per line, and the result also
        // serves as the failure message below.
        String paths = host.requestedPaths();
        assertTrue(paths, paths.contains("/passenger/v0/id/users/sign_in") && paths.contains("/wallet"));
    }

    @Test
    public void submitStaysHiddenUntilBothFieldsAreFilledAndForgotPasswordOpensItsScreen() throws Exception {
        Activity login = openLogin();
        View submit = login.findViewById(R.id.loginActionButton);
        assertEquals(View.GONE, submit.getVisibility());
        AppHost.type(login, R.id.emailTextInputLayout, "ada@example.org");
        assertEquals(View.GONE, submit.getVisibility());
        AppHost.type(login, R.id.passwordTextInputLayout, "x");
        assertEquals(View.VISIBLE, submit.getVisibility());

        login.findViewById(R.id.forgotPasswordTextView).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), host.awaitNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordMarksBothFieldsAndUnknownEmailOnlyTheEmail() throws Exception {
        Activity login = openLogin();
        AppHost.type(login, R.id.emailTextInputLayout, "ada@example.org");
        AppHost.type(login, R.id.passwordTextInputLayout, "wrong");
        login.findViewById(R.id.loginActionButton).performClick();

        // The answer arrives after background work, so await polls for the error; if it never
        // shows, await returns null and the comparison fails.
        assertEquals("The e-mail address or the password is wrong.",
            host.await(() -> error(login, R.id.passwordTextInputLayout)));
        // A single space marks the e-mail field as wrong without repeating the message.
        assertEquals(" ", error(login, R.id.emailTextInputLayout));

        AppHost.type(login, R.id.emailTextInputLayout, "bob@example.org");
        // Typing a new address clears the password error right away, before any new request.
        assertNull(error(login, R.id.passwordTextInputLayout));
        login.findViewById(R.id.loginActionButton).performClick();
        assertEquals("There is no account for this e-mail address.",
            host.await(() -> error(login, R.id.emailTextInputLayout)));
        assertNull(error(login, R.id.passwordTextInputLayout));
        // Neither failed attempt left a started screen in the queue.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
