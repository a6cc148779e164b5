/*
 * Checks that changing passengers on a route card repeats the search with the saved passengers. A
 * route search is run and the passenger button on the first card is tapped. That loads the
 * region's tariffs into a list, where one child is added and saved. The new routes request must
 * carry one adult and one child. The card must then show two passengers.
 */
package io.dortatia.connect.mainScreen.features.tickets;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The passengers of a route card chosen from the region's tariffs, then the search repeated with them. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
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
    public void savedPassengersAreSearchedAgain() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        RecyclerView cards = host.searchRoute(main, "Hauptbahnhof", "Zoo");
        // The paths recorded during the first search are dropped, so the checks below see only
        // requests made after the tap.
        host.requestedPaths();

        cards.getChildAt(0).findViewById(R.id.passengerButton).performClick();
        host.idle(1000);
        RecyclerView tickets = main.findViewById(R.id.ticketsRecyclerView);
        assertTrue(host.requestedPaths().contains("/passenger/v0/regions/1"));
        // Row 1 of the tariff list is the child tariff that the plus button below increases.
        assertTrue(AppHost.visibleTexts(tickets.getChildAt(1)).contains("Child (6-14)"));
        tickets.getChildAt(1).findViewById(R.id.plusButton).performClick();
        main.findViewById(R.id.saveTicketsButton).performClick();
        host.idle(1500);

        String paths = host.requestedPaths();
        // The bracket characters of the tariff keys are URL-encoded. Adult=1 is present without
        // any tap, so one adult is preselected. Adding one child makes 1+1 = 2 passengers.
        assertTrue(paths, paths.contains("tariffs%5Badult%5D%5D%5D=1") && paths.contains("tariffs%5Bchild%5D%5D%5D=1"));
        // await polls until the first card is redrawn with the new passenger count.
        assertTrue(host.await(() -> AppHost.visibleTexts(cards.getChildAt(0)).stream().anyMatch(t -> t.contains("2 passengers"))));
    }
}
