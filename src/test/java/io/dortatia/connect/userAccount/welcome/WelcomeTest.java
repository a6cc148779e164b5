/*
 * Checks each way out of the welcome screen: register, e-mail login, an external provider the
 * backend lists, and skip when remote config shows it. The welcome screen stays in front; each
 * click's started intent is taken off the queue and compared, so the next click's intent is read
 * on its own.
 */
package io.dortatia.connect.userAccount.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity;
import io.dortatia.connect.userAccount.login.view.LoginActivity;
import io.dortatia.connect.userAccount.register.view.RegisterActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppHost;

/** The welcome screen offers the providers the backend lists and opens the screen of each. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() throws Exception {
        // Publishing no pairs drops the skip flag for later tests.
        AppHost.publishRemoteConfig();
        host.backend.shutdown();
    }

    @Test
    public void buttonsOpenRegisterLoginExternalAuthAndSkipOpensMainScreen() throws Exception {
        host.backend.addLoginProvider("acme", "oauth");
        AppHost.publishRemoteConfig("isSkipButtonVisible", "true");
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));

        welcome.findViewById(R.id.nativeSignupButton).performClick();
        assertEquals(RegisterActivity.class.getName(), host.awaitNextActivity(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.nativeLoginButton).performClick();
        assertEquals(LoginActivity.class.getName(), host.awaitNextActivity(welcome).getComponent().getClassName());
        LinearLayout providers = welcome.findViewById(R.id.externalAuthProviderLayout);
        // With a provider listed, the divider group is visible and the provider's button is the
        // layout's first child.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.dividerGroup).getVisibility());
        // visibleTexts collects the non-empty texts of visible views depth first, so index 0 is
        // the first provider's label.
        assertEquals("Continue with acme", AppHost.visibleTexts(providers).get(0));
        providers.getChildAt(0).performClick();
        assertEquals(ExternalAuthActivity.class.getName(), host.awaitNextActivity(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.skipButton).performClick();
        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(welcome).getComponent().getClassName());
        // Skipping stores has_skipped_login in the default preferences, read here with false as
        // the fallback.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getBoolean("has_skipped_login", false));
    }
}
