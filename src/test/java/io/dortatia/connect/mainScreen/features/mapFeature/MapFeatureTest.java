package io.dortatia.connect.mainScreen.features.mapFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** J20: the map is styled, shows the user's position and draws the route of the selected result. */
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
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        host.idle(100);
        assertNotNull(map[0].getMapStyle());
        assertTrue(map[0].isMyLocationEnabled());

        host.searchRoute(main, "Hauptbahnhof", "Zoo");
        host.idle(500);

        assertFalse(map[0].getMarkers().isEmpty());
        boolean drawn = false;
        for (Polyline line : map[0].getPolylines()) {
            List<LatLng> points = line.getPoints();
            drawn |= points.size() >= 2 && near(points.get(0), 51.4297, 6.7754) && near(points.get(points.size() - 1), 51.4405, 6.792);
        }
        assertTrue(drawn);
    }

    private static boolean near(LatLng point, double lat, double lng) {
        return Math.abs(point.latitude - lat) < 1e-4 && Math.abs(point.longitude - lng) < 1e-4;
    }
}
