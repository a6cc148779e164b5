/*
 * Tests the side-menu header's account actions. Logout starts the welcome screen, finishes the
 * main screen and clears the device login, and this happens even when the backend's sign-out call
 * fails. The first test then logs back in through welcome and the native login screen until the
 * header greets the user again. A guest, whose login is skipped by remote config, gets no logout
 * button. The login button then leads straight to the one external provider's sign-in.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity;
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The side-menu header logs a user out, and offers a guest the login. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuHeaderTest {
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
    public void logoutSignsOutAndTheUserLogsInAgainFromWelcome() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        host.openSideMenu(main);

        main.findViewById(R.id.logoutButton).performClick();

        Intent welcome = host.awaitNextScreen(main);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The main screen finishes, so going back cannot return to it while logged out.
        assertTrue(main.isFinishing());
        assertTrue(host.requestedPaths().contains("/passenger/v0/id/users/sign_out"));
        // The device login state is cleared after the sign-out request is sent.
        assertFalse(AppHost.loggedIn());

        // Logging in again follows the same path as a new user: welcome, native login, then the
        // main screen.
        Activity welcomeScreen = host.start(welcome);
        welcomeScreen.findViewById(R.id.nativeLoginButton).performClick();
        Activity login = host.start(host.awaitNextScreen(welcomeScreen));
        AppHost.type(login, R.id.emailTextInputLayout, "ada@example.org");
        AppHost.type(login, R.id.passwordTextInputLayout, "secret");
        login.findViewById(R.id.loginActionButton).performClick();
        MainScreenActivity again = (MainScreenActivity) host.start(host.awaitNextScreen(login));
        // Pending work gets time to finish before the header texts are read.
        host.idle(500);
        assertTrue(AppHost.visibleTexts(host.openSideMenu(again).getChildAt(1)).contains("Hello Ada"));
    }

    @Test
    public void failedSignOutStillLogsOutOnTheDevice() throws Exception {
        // Only the next sign_out call fails with 500. The logout below must still end on the
        // welcome screen.
        host.backend.failNext("passenger/v0/id/users/sign_out", 500);
        MainScreenActivity main = host.openMainScreen();
        host.openSideMenu(main);

        main.findViewById(R.id.logoutButton).performClick();

        assertEquals(WelcomeActivity.class.getName(), host.awaitNextScreen(main).getComponent().getClassName());
        // Even though the server call failed, the device is logged out.
        assertFalse(AppHost.loggedIn());
    }

    @Test
    public void guestIsOfferedTheLoginOfTheOnlyExternalProvider() throws Exception {
        // With shouldSkipLogin the main screen opens as a guest, without signing in.
        AppHost.publishRemoteConfig("shouldSkipLogin", "true");
        // A single external provider of type oauth is registered.
        host.backend.setLoginProvider("citypass", "oauth");
        MainScreenActivity main = host.launchMainScreen();
        List<String> header = AppHost.visibleTexts(host.openSideMenu(main).getChildAt(1));
        // A guest's header has no Log out entry.
        assertFalse(header.toString(), header.contains("Log out"));

        main.findViewById(R.id.loginButton).performClick();

        // With only one provider, the login button skips any choice and opens that provider's
        // external sign-in screen.
        assertEquals(ExternalAuthActivity.class.getName(), host.awaitNextScreen(main).getComponent().getClassName());
    }
}
