package io.dortatia.connect.mainScreen.features.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** J21, J22, J23: the planner fields, the current location as origin and the typed search. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    private static String text(MainScreenActivity main, int field) {
        return ((EditText) main.findViewById(field).findViewById(R.id.plannerFieldEditText)).getText().toString();
    }

    @Test
    public void currentLocationBecomesTheOrigin() throws Exception {
        host.allowLocation();
        MainScreenActivity main = host.openMainScreen();

        host.moveTo(51.4298, 6.7755);

        assertTrue(host.requestedPaths().contains("/connect/v0/geocode?point=51.4298,6.7755"));
        assertEquals("Duisburg Hauptbahnhof", text(main, R.id.originPlannerFieldLayout));
    }

    @Test
    public void suggestionsAreAskedFromThreeLetters() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        EditText destination = main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText);
        AppHost.tap(destination);
        host.requestedPaths();

        destination.setText("Zo");
        host.idle(1000);
        assertFalse(host.requestedPaths().contains("suggestions"));
        destination.setText("Zoo");
        host.idle(1000);

        assertTrue(host.requestedPaths().contains("/connect/v0/autocomplete/suggestions?query=Zoo&session="));
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.autocompleteRecyclerView)).contains("Zoo Duisburg"));
    }
}
