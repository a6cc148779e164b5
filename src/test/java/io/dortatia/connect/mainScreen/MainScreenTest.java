/*
 * Checks which MainScreenSection the screen's router reports as the user moves through the
 * planner, autocomplete, results, options, ticket info and side menu, and where back leads from
 * each. section reads the router's current section and shown tells whether a view is shown. The
 * fixed idle after each step lets the transition settle before either is read. Teardown only shuts
 * the backend down, unlike the booking tests.
 */
package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.mainscreen.presenter.MainScreenSection;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The main screen, its sections and where back leads from each. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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

    private MainScreenSection section() {
        return main.getMainScreenComponent().mainScreenRouter().getCurrentSection();
    }

    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    @Test
    public void startShowsThePlannerAndBackLeavesTheApp() throws Exception {
        assertEquals(MainScreenSection.START, section());
        assertTrue(shown(R.id.plannerLayout) && shown(R.id.toolbar));
        // Before any input, neither the autocomplete nor the results layout is visible.
        assertFalse(shown(R.id.autocompleteLayout) || shown(R.id.routeResultsLayout));

        main.onBackPressed();

        // At START, back finishes the activity instead of changing the section.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backLeadsFromEachSearchSectionToResultsThenStart() throws Exception {
        AppHost.tap(main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText));
        host.idle(300);
        assertEquals(MainScreenSection.AUTOCOMPLETE, section());
        // The planner's own back button, not the system back, returns from autocomplete to START
        // here.
        main.findViewById(R.id.plannerBackButton).performClick();
        host.idle(1000);
        assertEquals(MainScreenSection.START, section());

        RecyclerView cards = host.searchRoute(main, "Hauptbahnhof", "Zoo");
        assertEquals(MainScreenSection.RESULTS, section());
        RecyclerView bubbles = main.findViewById(R.id.bubblesRecyclerView);
        // The last bubble opens the options; OptionsTest checks that this bubble reads "Options".
        bubbles.getChildAt(bubbles.getChildCount() - 1).performClick();
        host.idle(300);
        assertTrue(section() == MainScreenSection.OPTIONS && shown(R.id.optionsLayout));
        main.findViewById(R.id.closeOptionsButton).performClick();
        host.idle(300);
        assertTrue(section() == MainScreenSection.RESULTS && !shown(R.id.optionsLayout));
        // The passenger button on the first card goes one step deeper than results, to ticket
        // info.
        cards.getChildAt(0).findViewById(R.id.passengerButton).performClick();
        host.idle(500);
        assertTrue(section() == MainScreenSection.TICKET_INFO && shown(R.id.ticketsLayout));
        // Back unwinds one step at a time, first from ticket info to results, then from results to
        // START, and the activity must still be running at the end.
        main.onBackPressed();
        host.idle(300);
        assertTrue(section() == MainScreenSection.RESULTS && shown(R.id.routeResultsLayout));
        main.onBackPressed();
        host.idle(300);
        assertEquals(MainScreenSection.START, section());
        assertFalse(main.isFinishing());
    }

    @Test
    public void closingTheSideMenuReturnsToStart() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer opens and closes without animation, so the short idle is enough for the
        // router to report SIDE_MENU.
        drawer.openDrawer(Gravity.START, false);
        host.idle(300);
        assertEquals(MainScreenSection.SIDE_MENU, section());
        drawer.closeDrawer(Gravity.START, false);
        host.idle(300);

        AppHost.tap(main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText));
        host.idle(300);

        // Reaching AUTOCOMPLETE from the planner field shows that closing the drawer left the
        // router at START rather than in the side menu.
        assertEquals(MainScreenSection.AUTOCOMPLETE, section());
        assertTrue(shown(R.id.autocompleteLayout));
    }
}
