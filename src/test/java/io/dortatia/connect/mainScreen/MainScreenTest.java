package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertNotNull;

import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** J15: the main screen and its section router. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
    public void opens() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        System.out.println(AppHost.visibleTexts(main.getWindow().getDecorView()));
        System.out.println(host.requestedPaths());
        assertNotNull(main);
    }
}
