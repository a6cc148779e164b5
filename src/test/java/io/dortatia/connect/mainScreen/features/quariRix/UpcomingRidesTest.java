/*
 * Tests the bookings button on the start screen and the list of upcoming rides behind it.
 * listWithTheBookedRide is the shared setup, used by three of the tests. It books one rideshare
 * ride, leaves the ride screen and waits until the button reads "1 booked ride" and its parent is
 * fully opaque. It then opens the list and waits for the destination in it. The tests then open
 * the ride from the list, cancel it, count a second pending request, or dismiss a rejected ride.
 */
package io.dortatia.connect.mainScreen.features.quariRix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The bookings button on the start screen and the list of upcoming rides behind it. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingRidesTest {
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

    /** A ride booked, the ride screen left, the bookings button tapped: the list of upcoming rides. */
    private View listWithTheBookedRide() throws Exception {
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));
        main.findViewById(R.id.exitRideScreenButton).performClick();

        View button = main.findViewById(R.id.bookingsButton);
        assertNotNull(host.await(() -> button.isShown() && "1 booked ride".contentEquals(((TextView) button).getText())));
        // Waits on the parent's alpha, not the button's, so the whole container is fully opaque
        // before the click.
        assertNotNull(host.await(() -> ((View) button.getParent()).getAlpha() == 1f));
        button.performClick();
        View list = main.findViewById(R.id.quariRixLayout);
        assertNotNull(host.await(() -> list.isShown() && AppHost.visibleTexts(list).contains("Zoo Duisburg")));
        return list;
    }

    @Test
    public void bookedRideIsListedBehindTheButtonAndOpensFromThere() throws Exception {
        View list = listWithTheBookedRide();

        RecyclerView rows = list.findViewById(R.id.quariRixRecyclerView);
        rows.getChildAt(0).performClick();

        // Opening a ride from the list hides the list and shows the ride layout.
        assertNotNull(host.await(() -> main.findViewById(R.id.rideLayout).isShown() && !list.isShown()));
        assertTrue(host.awaitText(main, "Pick-up in"));
    }

    @Test
    public void rideIsCancelledFromTheList() throws Exception {
        View list = listWithTheBookedRide();

        list.findViewById(R.id.cancelRideButton).performClick();
        host.awaitDialog("Cancel the ride?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A confirmed ride is cancelled through the bookings endpoint for booking 1; in
        // RideScreenTest a pending request uses booking_requests instead.
        assertNotNull(host.awaitRequest("/passenger/v1/bookings/1/cancellation"));
        assertNotNull(host.await(() -> !AppHost.visibleTexts(list).contains("Zoo Duisburg")));
    }

    @Test
    public void buttonCountsASecondRideRequestedAfterTheFirst() throws Exception {
        listWithTheBookedRide();
        // Leaves the list before the second search.
        main.onBackPressed();
        // 1800 seconds keeps the second booking a pending request, so the count mixes one
        // confirmed ride and one request.
        host.backend.setProcessingSeconds(1800);
        host.searchRoute(main, "Rathaus", "Landschaftspark");
        host.awaitBookButton(main).performClick();
        // As in RideScreenTest's 600-second case, the long-processing booking is followed by
        // acceptDisclaimer before "Requested ride" is awaited.
        host.acceptDisclaimer();
        assertTrue(host.awaitText(main, "Requested ride"));

        main.findViewById(R.id.exitRideScreenButton).performClick();

        TextView button = main.findViewById(R.id.bookingsButton);
        // The text switches to the plural form, against "1 booked ride" in the setup.
        assertNotNull(host.await(() -> button.isShown() && "2 booked rides".contentEquals(button.getText())));
    }

    @Test
    public void rejectedRideIsListedUntilDismissed() throws Exception {
        host.backend.setProcessingSeconds(2);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Requested ride"));
        main.findViewById(R.id.exitRideScreenButton).performClick();
        host.backend.rejectRides();
        // The negative button closes the dialog without the new search that BookingDialogsTest
        // starts with the positive one, and the rejected ride must then stay listed.
        host.awaitDialog("Ride cancelled").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        View button = main.findViewById(R.id.bookingsButton);
        assertNotNull(host.await(() -> button.isShown()));
        button.performClick();
        View list = main.findViewById(R.id.quariRixLayout);
        assertNotNull(host.await(() -> list.isShown() && AppHost.visibleTexts(list).contains("Zoo Duisburg")));

        list.findViewById(R.id.dismissRideButton).performClick();

        // Dismissing must remove the entry, seen by the destination text leaving the list.
        assertNotNull(host.await(() -> !AppHost.visibleTexts(list).contains("Zoo Duisburg")));
    }
}
