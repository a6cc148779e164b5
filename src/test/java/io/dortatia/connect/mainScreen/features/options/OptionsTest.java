/*
 * Opens the options from the results bubbles, switches on the first option and saves, then checks
 * three effects. The next route request carries the wheelchair accessibility parameter, and the
 * choice is stored under saved_options_key in the default shared preferences. The first result
 * card also shows "Wheelchair".
 */
package io.dortatia.connect.mainScreen.features.options;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The options bubble opens the region's accessibility options; a saved choice is stored and searched. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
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
    public void savedWheelchairOptionIsStoredAndSearched() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        RecyclerView cards = host.searchRoute(main, "Hauptbahnhof", "Zoo");
        host.requestedPaths();
        RecyclerView bubbles = main.findViewById(R.id.bubblesRecyclerView);
        // The options bubble is the last one, and it is clicked by that position below.
        assertTrue(AppHost.visibleTexts(bubbles).contains("Options"));

        bubbles.getChildAt(bubbles.getChildCount() - 1).performClick();
        host.idle(300);
        RecyclerView options = main.findViewById(R.id.optionsRecyclerView);
        assertTrue(AppHost.visibleTexts(options).contains("Wheelchair"));
        // The first row's switch is taken to be Wheelchair; the check above only shows that
        // Wheelchair is among the rows.
        options.getChildAt(0).findViewById(R.id.optionsSwitch).performClick();
        main.findViewById(R.id.saveOptionsButton).performClick();
        host.idle(1500);

        // The query is URL-encoded, with %5B and %5D standing for the square brackets of the
        // parameter name.
        assertTrue(host.requestedPaths().contains("bookable_accessibility_options%5Bwheelchair%5D%5D%5D=1"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("saved_options_key", "").contains("wheelchair"));
        // The card is refreshed by the new search, so its label is awaited instead of checked
        // once.
        assertTrue(host.await(() -> AppHost.visibleTexts(cards.getChildAt(0)).contains("Wheelchair")));
    }
}
