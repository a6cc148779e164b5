/*
 * Tests the time picker that opens from the time bubble once search by time is enabled. Before
 * each test, the flag is published, a route is searched and every bubble except Options is tapped,
 * which opens the picker. The tests then check the router's current section and the routes
 * requests. An arrival time is searched with at and by=arrival. A past time shows an error whose
 * button searches again without a time. Closing the picker returns to the results without any
 * request.
 */
package io.dortatia.connect.mainScreen.features.timePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.mainscreen.presenter.MainScreenSection;
import com.google.android.material.tabs.TabLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The time bubble (search by time allowed) opens the time picker; its choice is searched. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {
    private AppHost host;
    private MainScreenActivity main;
    private RecyclerView cards;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // The flag is published before the main screen opens, which is what makes the time bubble
        // available.
        AppHost.publishRemoteConfig("isSearchByTimeEnabled", "true");
        main = host.openMainScreen();
        cards = host.searchRoute(main, "Hauptbahnhof", "Zoo");
        host.requestedPaths();
        RecyclerView bubbles = main.findViewById(R.id.bubblesRecyclerView);
        // Every bubble except Options is tapped. The assert in the first test shows that the
        // picker is open afterwards.
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            if (!AppHost.visibleTexts(bubbles.getChildAt(i)).contains("Options")) bubbles.getChildAt(i).performClick();
        }
        host.idle(300);
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void arrivalInAnHourIsSearched() throws Exception {
        assertEquals(MainScreenSection.TIME_PICKER, main.getMainScreenComponent().mainScreenRouter().getCurrentSection());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 1 switches the picker to arrival, which the request shows as by=arrival.
        tabs.getTabAt(1).select();
        main.findViewById(R.id.secondShortcutButton).performClick();
        main.findViewById(R.id.searchButton).performClick();
        host.idle(1500);

        String paths = host.requestedPaths();
        // A chosen time adds at= to the query, next to the by mode.
        assertTrue(paths, paths.contains("&at=") && paths.contains("&by=arrival"));
        assertEquals(MainScreenSection.RESULTS, main.getMainScreenComponent().mainScreenRouter().getCurrentSection());
    }

    @Test
    public void departNowOnAPastTimeSearchesWithoutTime() throws Exception {
        // Moving the day back sets a time in the past. The search that follows reports it on the
        // first card instead of listing routes.
        main.findViewById(R.id.decreaseDayButton).performClick();
        main.findViewById(R.id.searchButton).performClick();
        assertTrue(host.await(() -> AppHost.visibleTexts(cards.getChildAt(0)).contains("Time in the past")));
        host.requestedPaths();

        cards.getChildAt(0).findViewById(R.id.routeErrorButton).performClick();
        host.idle(1500);

        String paths = host.requestedPaths();
        // The error button searches again without a time, so the request has no at= parameter.
        assertTrue(paths, paths.contains("/connect/v0/routes?") && !paths.contains("&at="));
    }

    @Test
    public void cancelGoesBackToTheResultsWithoutSearching() throws Exception {
        // The day is changed, but closing the picker throws that change away, and no routes
        // request follows.
        main.findViewById(R.id.increaseDayButton).performClick();
        main.findViewById(R.id.closeTimePickerScreenButton).performClick();
        host.idle(1000);

        assertEquals(MainScreenSection.RESULTS, main.getMainScreenComponent().mainScreenRouter().getCurrentSection());
        assertTrue(cards.isShown());
        assertFalse(host.requestedPaths().contains("/connect/v0/routes"));
    }
}
