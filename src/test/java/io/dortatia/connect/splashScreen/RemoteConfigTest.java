/*
 * Publishes shouldSkipLogin as true and launches the splash for a user who never signed in. It
 * checks that the next activity is the main screen; without the flag, SplashScreenTest expects a
 * new user to land on the welcome screen.
 */
package io.dortatia.connect.splashScreen;

import static org.junit.Assert.assertEquals;

import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The splash fetches and activates Firebase Remote Config, and the app reads its values. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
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
    public void publishedValueIsFetchedAtStartAndLetsANewUserSkipTheLogin() throws Exception {
        // Published before launchSplash, because the splash fetches and activates the values at
        // start.
        AppHost.publishRemoteConfig("shouldSkipLogin", "true");

        String next = host.awaitNextActivity(host.launchSplash()).getComponent().getClassName();

        assertEquals(MainScreenActivity.class.getName(), next);
    }
}
