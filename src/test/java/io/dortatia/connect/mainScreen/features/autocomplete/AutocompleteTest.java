/*
 * Picks "Zoo" as the destination through host.pickPlace and checks three results. A details
 * request goes to the local autocomplete endpoint, the field reads "Zoo Duisburg", and the place
 * shows up in the list when the origin field is then tapped.
 */
package io.dortatia.connect.mainScreen.features.autocomplete;

import static org.junit.Assert.assertEquals;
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

/** A picked suggestion is loaded with its details, fills the field and joins the place history. */
@RunWith(RobolectricTestRunner.class)
public class AutocompleteTest {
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
    public void pickedSuggestionFillsTheFieldAndJoinsTheHistory() throws Exception {
        MainScreenActivity main = host.openMainScreen();

        host.pickPlace(main, R.id.destinationPlannerFieldLayout, "Zoo");

        assertTrue(host.requestedPaths().contains("/connect/v0/autocomplete/details/local/"));
        EditText destination = main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText);
        assertEquals("Zoo Duisburg", destination.getText().toString());
        // Nothing is typed into the origin field, so "Zoo Duisburg" in the list comes from the
        // earlier pick and not from a query.
        AppHost.tap(main.findViewById(R.id.originPlannerFieldLayout).findViewById(R.id.plannerFieldEditText));
        host.idle(500);
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.autocompleteRecyclerView)).contains("Zoo Duisburg"));
    }
}
