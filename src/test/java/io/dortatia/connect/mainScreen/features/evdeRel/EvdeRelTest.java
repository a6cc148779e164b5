/*
 * Searches a route that has two modes and checks the mode bar. The bar shows two chips and the
 * first card is current. Tapping the second chip moves the cards pager to position 1 and stores a
 * value containing public_transport under selected_mode in the default shared preferences.
 */
package io.dortatia.connect.mainScreen.features.evdeRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** With routes of two modes the mode bar shows one chip each; a chip shows its route and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class EvdeRelTest {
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
    public void chipOfTheBusShowsTheBusRouteAndIsStored() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        // The cast works because the results list is a RecyclerViewPager, whose current position
        // the test needs.
        RecyclerViewPager cards = (RecyclerViewPager) host.searchRoute(main, "Hauptbahnhof", "Zoo");
        RecyclerView chips = main.findViewById(R.id.evdeRelBarRecyclerView);
        // The chips appear asynchronously, so their count is awaited rather than read at once.
        assertTrue(host.await(() -> chips.isShown() && chips.getChildCount() == 2));
        assertEquals(0, cards.getCurrentPosition());

        // Chip and card positions correspond here: chip 1 must bring card 1 into place.
        chips.getChildAt(1).performClick();

        assertTrue(host.await(() -> cards.getCurrentPosition() == 1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("selected_mode", "").contains("public_transport"));
    }
}
