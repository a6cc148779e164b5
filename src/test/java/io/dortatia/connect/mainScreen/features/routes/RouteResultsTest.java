/*
 * Checks a route search from the main screen, from the request the backend receives to the card
 * that shows the result. Each test builds a fresh AppHost, opens the main screen and searches
 * between two place names. It then reads the request paths the backend recorded and the texts of
 * the first result card. The backend is shut down after every test.
 */
package io.dortatia.connect.mainScreen.features.routes;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** Both endpoints chosen, the routes are searched between them and shown as cards. */
@RunWith(RobolectricTestRunner.class)
public class RouteResultsTest {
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
    public void routeBetweenThePickedPlacesIsShownWithItsPrice() throws Exception {
        MainScreenActivity main = host.openMainScreen();

        RecyclerView cards = host.searchRoute(main, "Hauptbahnhof", "Zoo");

        String paths = host.requestedPaths();
        // The coordinates reach the query with the comma URL-encoded as %2C, and the trailing &
        // shows that more query parameters follow.
        assertTrue(paths, paths.contains("/connect/v0/routes?from=51.4297%2C6.7754&to=51.4405%2C6.792&"));
        // No time was chosen before this search, so the request carries by=departure.
        assertTrue(paths, paths.contains("&by=departure"));
        List<String> card = AppHost.visibleTexts(cards.getChildAt(0));
        // 2.00 EUR plus 1.00 EUR per km of the 1.66 km between the two places
        assertTrue(card.toString(), card.contains("Duisburg Hauptbahnhof") && card.contains("Zoo Duisburg") && card.contains("€3.66"));
    }
}
