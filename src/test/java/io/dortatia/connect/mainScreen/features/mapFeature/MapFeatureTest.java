/*
 * Reaches the GoogleMap behind the screen's MapView and checks it before and after route searches.
 * The map has a style and my-location enabled, and it draws a polyline whose ends match the
 * searched origin and destination. After a drag moves the search pin, it geocodes the new point,
 * and setting it searches a route to it. drag feeds synthetic touches to the map view; fromTo and
 * near compare the polyline's ends within 1e-4 degrees.
 */
package io.dortatia.connect.mainScreen.features.mapFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.mainscreen.presenter.MainScreenSection;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The map is styled, shows the user's position, draws the selected route and sets a place under its pin. */
@RunWith(RobolectricTestRunner.class)
public class MapFeatureTest {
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
    public void selectedRouteIsDrawnFromOriginToDestination() throws Exception {
        host.allowLocation();
        MainScreenActivity main = host.openMainScreen();
        // A one-element array lets the async callback store the map, since the lambda can only
        // capture effectively final variables.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync may hand the map over later, so the looper is idled before map[0] is read.
        host.idle(100);
        assertNotNull(map[0].getMapStyle());
        assertTrue(map[0].isMyLocationEnabled());

        host.searchRoute(main, "Hauptbahnhof", "Zoo");

        assertTrue(host.await(() -> map[0].getPolylines().stream().anyMatch(line -> fromTo(line.getPoints()))));
        assertFalse(map[0].getMarkers().isEmpty());
    }

    private static boolean fromTo(List<LatLng> points) {
        // Only the first and last points are compared, so any shape in between passes, and a line
        // of fewer than two points fails.
        return points.size() >= 2 && near(points.get(0), 51.4297, 6.7754) && near(points.get(points.size() - 1), 51.4405, 6.792);
    }

    @Test
    public void placeSetOnTheMapBecomesTheDestination() throws Exception {
        host.allowLocation();
        MainScreenActivity main = host.openMainScreen();
        // The user stands at 51.4298,6.7755, yet the final route request must start at
        // 51.4297,6.7754.
        host.moveTo(51.4298, 6.7755);
        AppHost.tap(main.findViewById(R.id.destinationPlannerFieldLayout).findViewById(R.id.plannerFieldEditText));
        host.idle(500);
        RecyclerView rows = main.findViewById(R.id.autocompleteRecyclerView);
        // The last autocomplete row leads to choosing a place on the map, after which the search
        // pin must be shown.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        host.idle(1000);
        assertTrue(main.findViewById(R.id.searchPinImageView).isShown());
        host.requestedPaths();

        // The finger goes from (300,300) to (100,200), and a geocode request for the point now
        // under the pin is expected.
        drag(main.findViewById(R.id.mapView), 200, 100);
        host.idle(2000);
        assertTrue(host.requestedPaths().contains("/connect/v0/geocode?point="));
        main.findViewById(R.id.setLocationButton).performClick();
        host.idle(2000);

        assertEquals(MainScreenSection.RESULTS, main.getMainScreenComponent().mainScreenRouter().getCurrentSection());
        // from the station the user stands at to the point now under the pin
        assertTrue(host.requestedPaths().contains("/connect/v0/routes?from=51.4297%2C6.7754&to=51.4299"));
    }

    /** A finger drags the map by dx, dy pixels. */
    private static void drag(View map, int dx, int dy) {
        // Every event shares down time t. The ten moves come 16 ms apart and step linearly, so
        // with dx 200 the fifth one is at x 300 - 200 * 5 / 10 = 200. The up event comes at t +
        // 200, after the last move at t + 160, at the final position.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int k = 1; k <= 10; k++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * k, MotionEvent.ACTION_MOVE, 300 - dx * k / 10f, 300 - dy * k / 10f, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300 - dx, 300 - dy, 0));
    }

    private static boolean near(LatLng point, double lat, double lng) {
        // Each coordinate on its own must be within 1e-4 degrees, so a miss of exactly 1e-4
        // already fails.
        return Math.abs(point.latitude - lat) < 1e-4 && Math.abs(point.longitude - lng) < 1e-4;
    }
}
