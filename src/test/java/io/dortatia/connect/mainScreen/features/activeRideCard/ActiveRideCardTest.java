/*
 * Books a rideshare ride, leaves the ride screen and follows the start screen's card for that
 * booking. The card appears with the destination and grows to full size. Its first text switches
 * from pick-up to drop-off when the backend advances the ride. A tap on it reopens the ride screen
 * with the vehicle module visible.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The start screen's card of the open booking, which leads back to the ride screen. */
@RunWith(RobolectricTestRunner.class)
public class ActiveRideCardTest {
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
    public void leavingTheRideScreenShowsTheCardWhichFollowsTheRideAndReopensIt() throws Exception {
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));

        main.findViewById(R.id.exitRideScreenButton).performClick();

        View card = main.findViewById(R.id.activeRideCardLayout);
        assertNotNull(host.await(() -> card.isShown() && AppHost.visibleTexts(card).contains("Zoo Duisburg")));
        // Waits for both scales to reach 1, so the card has finished growing before its text is
        // read and it is clicked.
        assertNotNull(host.await(() -> card.getScaleX() == 1f && card.getScaleY() == 1f));
        assertTrue(AppHost.visibleTexts(card).get(0), AppHost.visibleTexts(card).get(0).startsWith("Pick-up in"));
        // The backend moves the ride on without the screen being touched, so the card must update
        // by itself, which the await polls for.
        host.backend.advanceRides();
        assertNotNull(host.await(() -> AppHost.visibleTexts(card).get(0).startsWith("Drop-off in")));
        card.performClick();
        assertNotNull(host.await(() -> main.findViewById(R.id.rideLayout).isShown()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vehicleInformationModule).getVisibility());
    }
}
