/*
 * Checks the planner's origin and destination fields. With location allowed, a position from
 * host.moveTo is geocoded and becomes the origin, and suggestions are only requested from three
 * typed letters on. The current-location row asks for fine location permission and, once it is
 * granted, shows the geocoded place. text reads the EditText inside the given planner field
 * layout.
 */
package io.dortatia.connect.mainScreen.features.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import start.AppHost;

/** The planner fields, the current location (and the permission it needs) as origin, the typed search. */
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

        // The geocode point is expected with a plain comma, unlike the URL-encoded comma of route
        // queries.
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
        // Two letters with a full second of idle still must not lead to a suggestions request.
        assertFalse(host.requestedPaths().contains("suggestions"));
        destination.setText("Zoo");
        host.idle(1000);

        // Three letters are enough, and the query goes out with a session parameter.
        assertTrue(host.requestedPaths().contains("/connect/v0/autocomplete/suggestions?query=Zoo&session="));
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.autocompleteRecyclerView)).contains("Zoo Duisburg"));
    }

    @Test
    public void currentLocationRowAsksForThePermissionThenShowsThePlace() throws Exception {
        MainScreenActivity main = host.openMainScreen();
        AppHost.tap(main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText));
        host.idle(500);
        RecyclerView rows = main.findViewById(R.id.autocompleteRecyclerView);
        // Without the permission, the first row asks for it instead of showing a place.
        assertTrue(AppHost.visibleTexts(rows.getChildAt(0)).contains("We need your permission to use your location"));

        rows.getChildAt(0).performClick();
        host.idle(300);
        // The permission request is only recorded, so the test reads it back to answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        host.allowLocation();
        // Location is allowed on the host first, then the result is delivered by hand with two
        // grant codes of 0, which is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        main.onWindowFocusChanged(true);
        host.moveTo(51.4298, 6.7755);

        // After the move, the first row must show the geocoded place instead of the permission
        // request.
        assertTrue(AppHost.visibleTexts(rows.getChildAt(0)).contains("Duisburg Hauptbahnhof"));
    }
}
