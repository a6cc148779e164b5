/*
 * Grants location, opens the main screen and moves the device to a position. It then checks that
 * the app asks the backend for the regions covering that point and that the operating-hours layout
 * shows its texts.
 */
package io.dortatia.connect.mainScreen.features.welvaNix;

import static org.junit.Assert.assertTrue;

import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The operating hours of the region at the user's position. */
@RunWith(RobolectricTestRunner.class)
public class WelvaNixTest {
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
    public void operatingHoursOfTheRegionAtTheLocationAreShown() throws Exception {
        host.allowLocation();
        MainScreenActivity main = host.openMainScreen();

        // Latitude comes first, then longitude; they reach the query as one covering value with
        // the comma URL-encoded as %2C.
        host.moveTo(51.4298, 6.7755);

        assertTrue(host.requestedPaths().contains("/passenger/v0/regions?covering=51.4298%2C6.7755"));
        List<String> texts = AppHost.visibleTexts(main.findViewById(R.id.welvaNixLayout));
        // The whole text list is the failure message, so a failing run shows what was actually
        // visible.
        assertTrue(texts.toString(), texts.contains("Shuttle shuttles are running") && texts.contains("Next dates"));
    }
}
