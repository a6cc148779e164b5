/*
 * Books a rideshare ride and cancels it from the ride screen in two states. With one second of
 * processing the booking is confirmed and shows the vehicle text "DU-SH 12", and it is cancelled
 * through the bookings endpoint. With 600 seconds it stays a request and is cancelled through the
 * booking_requests endpoint. Both cases end with the ride layout hidden.
 */
package io.dortatia.connect.mainScreen.features.ride;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The ride screen of the booked ride, and its cancellation. */
@RunWith(RobolectricTestRunner.class)
public class RideScreenTest {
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
    public void showsTheBookedRideWithVehicleAndCancelsTheBooking() throws Exception {
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));
        // The vehicle text arrives with the confirmed booking, so it is awaited like the pick-up
        // text.
        assertTrue(host.awaitText(main, "DU-SH 12"));

        // The cancellation layout opens a confirmation dialog; the request goes out only after its
        // positive button.
        main.findViewById(R.id.rideCancellationLayout).performClick();
        host.awaitDialog("Cancel the ride?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(host.awaitRequest("/passenger/v1/bookings/1/cancellation"));
        assertNotNull(host.await(() -> !main.findViewById(R.id.rideLayout).isShown()));
    }

    @Test
    public void aLaterRequestIsConfirmedFirstAndCancelledAsARequest() throws Exception {
        host.backend.setProcessingSeconds(600);
        host.searchRideshareRoute(main).performClick();
        // With the longer processing time, the disclaimer is accepted before the requested state
        // is awaited.
        host.acceptDisclaimer();
        assertTrue(host.awaitText(main, "Requested ride"));

        main.findViewById(R.id.rideCancellationLayout).performClick();
        host.awaitDialog("Cancel the ride?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A booking still pending is cancelled as a booking request with id 1, not as a booking.
        assertNotNull(host.awaitRequest("/passenger/v1/booking_requests/1/cancellation"));
        assertNotNull(host.await(() -> !main.findViewById(R.id.rideLayout).isShown()));
    }
}
