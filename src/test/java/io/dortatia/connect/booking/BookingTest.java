package io.dortatia.connect.booking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** J26 booking a found rideshare route, J46 the booking engine that follows it, and the booking errors (J40). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void openMainScreen() throws Exception {
        host = new AppHost();
        main = host.openMainScreen();
    }

    @After
    public void stopHost() throws Exception {
        host.leave(main);
    }

    @Test
    public void bookingARouteSendsItsBookingObjectAndOpensTheRequestedRide() throws Exception {
        host.searchRideshareRoute(main, Collections.emptyList()).performClick();

        assertTrue(host.awaitText(main, "Requested ride"));
        String body = host.awaitRequest("/passenger/v1/booking_requests").getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Zoo Duisburg\"") && body.contains("\"adult\":1"));
    }

    @Test
    public void requestBecomesABookingWhoseSocketMovesTheRideToItsEnd() throws Exception {
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main, Collections.emptyList()).performClick();

        assertTrue(host.awaitText(main, "Pick-up in"));
        host.backend.advanceRides();
        assertTrue(host.awaitText(main, "Drop-off in"));
        host.backend.advanceRides();
        assertNotNull(host.await(() -> !main.findViewById(io.dortatia.ac.de.dvg_duisburg.R.id.rideLayout).isShown()));
    }

    @Test
    public void fullVehicleOffersToSearchAgain() throws Exception {
        View book = host.searchRideshareRoute(main, Collections.emptyList());
        host.backend.failNext("passenger/v1/booking_requests", 422, "DRT004");
        host.requestedPaths();
        book.performClick();

        host.awaitDialog("Vehicle full").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(host.awaitRequest("/connect/v0/routes"));
    }
}
