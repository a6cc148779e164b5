/*
 * Adds places to the backend and checks how route errors show on the main screen. With an origin
 * in Düsseldorf, the first card reads "Outside the service area", and its button returns to
 * AUTOCOMPLETE to adjust the search. With two points close together, "Too close" appears in the
 * routes error layout instead.
 */
package io.dortatia.connect.mainScreen.features.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.mainscreen.presenter.MainScreenSection;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** Route search errors: a route the backend can't serve shows its error card, a search it rejects its error. */
@RunWith(RobolectricTestRunner.class)
public class RouteErrorsTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        main = host.openMainScreen();
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void outOfRegionCardLetsTheUserAdjustTheSearch() throws Exception {
        // addPlace takes a name, an address and latitude and longitude; the search for
        // "Düsseldorf" below finds this place as the origin.
        host.backend.addPlace("Düsseldorf Hauptbahnhof", "Konrad-Adenauer-Platz 14, 40210 Düsseldorf", 51.2199, 6.7942);

        RecyclerView cards = host.searchRoute(main, "Düsseldorf", "Zoo");
        List<String> card = AppHost.visibleTexts(cards.getChildAt(0));
        assertTrue(card.toString(), card.contains("Outside the service area") && card.contains("Adjust the search"));
        // The card's error button leads back to the fields, so the router must report AUTOCOMPLETE
        // afterwards.
        cards.getChildAt(0).findViewById(R.id.routeErrorButton).performClick();
        host.idle(300);

        assertEquals(MainScreenSection.AUTOCOMPLETE, main.getMainScreenComponent().mainScreenRouter().getCurrentSection());
    }

    @Test
    public void pointsTooCloseAreExplainedInsteadOfRoutes() throws Exception {
        host.backend.addPlace("Bahnhofsvorplatz", "Neudorfer Straße 1, 47057 Duisburg", 51.4300, 6.7757);
        // No search is started explicitly; the error is expected after the second field is filled.
        host.pickPlace(main, R.id.destinationPlannerFieldLayout, "Bahnhofsvorplatz");

        host.pickPlace(main, R.id.originPlannerFieldLayout, "Hauptbahnhof");

        // The error text comes after the backend's answer, so it is awaited.
        assertTrue(host.await(() -> AppHost.visibleTexts(main.findViewById(R.id.routesErrorLayout)).contains("Too close")));
    }
}
