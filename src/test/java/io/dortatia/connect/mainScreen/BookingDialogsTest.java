/*
 * Drives the main screen through booking outcomes against the host's backend and checks the
 * dialogs that follow. The cases are a cancellation by the driver, a rejected request that offers
 * a new search, a ticket reminder that leads to the shop link, and clicks on a dialog left under
 * that reminder. Before each test a fresh AppHost opens the main screen and sets one second of
 * backend processing. A test may raise that time before it books. After each test, host.leave
 * receives the screen.
 */
package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.feedback.dialog.sliding.SlidingDialog;
import app.feedback.dialog.sliding.SlidingDialogModel;
import app.resources.ids.ResourceIds;
import app.support.dialog.DialogEvent;
import app.support.dialog.DialogManager;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** The dialogs the main screen opens when the booking's state changes, and the ticket reminder. */
@RunWith(RobolectricTestRunner.class)
public class BookingDialogsTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void openMainScreen() throws Exception {
        host = new AppHost();
        main = host.openMainScreen();
        // The default is one second; the rejection test raises it to two before its booking, so
        // its own call must come after this one.
        host.backend.setProcessingSeconds(1);
    }

    @After
    public void stopHost() throws Exception {
        host.leave(main);
    }

    @Test
    public void bookingCancelledByTheDriverIsToldAndClosesTheRide() throws Exception {
        // The view returned by searchRideshareRoute is clicked to book, and "Pick-up in" on the
        // screen marks the booking as confirmed before the driver cancels it.
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));

        host.backend.cancelRidesByDriver();

        // The positive button closes the dialog, and await keeps polling until the ride layout is
        // no longer shown instead of checking once.
        host.awaitDialog("Ride cancelled").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(host.await(() -> !main.findViewById(R.id.rideLayout).isShown()));
    }

    @Test
    public void rejectedRequestStillPendingOffersToSearchTheSameTripAgain() throws Exception {
        // Two seconds instead of one, so the screen reaches "Requested ride" rather than a pick-up
        // before the backend rejects it.
        host.backend.setProcessingSeconds(2);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Requested ride"));
        // The returned paths are not used here; only the later awaitRequest on the routes endpoint
        // is checked.
        host.requestedPaths();

        host.backend.rejectRides();

        AlertDialog dialog = host.awaitDialog("Ride cancelled");
        assertEquals("Search again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new search must reuse the rejected trip's endpoints, written as latitude%2Clongitude
        // with the comma URL-encoded; they match the route MapFeatureTest expects to be drawn.
        String search = host.awaitRequest("/connect/v0/routes").getPath();
        assertTrue(search, search.contains("from=51.4297%2C6.7754&to=51.4405%2C6.792"));
    }

    @Test
    public void confirmedRideWithAPublicTransportTariffRemindsOfTheTicketAndOpensItsShop() throws Exception {
        // Only searches here; the booking happens through the book button after the passenger
        // count has changed.
        host.searchRideshareRoute(main);
        RecyclerView cards = main.findViewById(R.id.resultsRecyclerViewPager);
        cards.getChildAt(0).findViewById(R.id.passengerButton).performClick();
        RecyclerView tickets = main.findViewById(R.id.ticketsRecyclerView);
        // The ticket rows fill in asynchronously, so the third row is awaited, and its label is
        // checked before its plus button is used.
        View ticketHolder = host.await(() -> tickets.getChildCount() > 2 ? tickets.getChildAt(2) : null);
        assertTrue(AppHost.visibleTexts(ticketHolder).contains("Public transport ticket holder"));
        ticketHolder.findViewById(R.id.plusButton).performClick();
        // Saving one added holder starts a new route search, and the first card must then show "2
        // passengers".
        main.findViewById(R.id.saveTicketsButton).performClick();
        assertNotNull(host.awaitRequest("/connect/v0/routes"));
        assertNotNull(host.await(() -> AppHost.visibleTexts(cards.getChildAt(0)).stream().anyMatch(t -> t.contains("2 passengers"))));
        main.findViewById(ResourceIds.bookButton).performClick();

        // The reminder is found as the latest dialog of type SlidingDialog and is accepted only
        // once it is showing.
        Dialog reminder = host.await(() -> ShadowDialog.getLatestDialog() instanceof SlidingDialog && ShadowDialog.getLatestDialog().isShowing()
            ? ShadowDialog.getLatestDialog() : null);
        List<String> texts = AppHost.visibleTexts(reminder.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Do not forget your ticket") && texts.contains("Buy it in Shuttle"));

        reminder.findViewById(R.id.slidingDialogPrimaryButton).performClick();
        Intent shop = host.awaitLink(main);
        assertEquals(host.backend.url() + "/content/v0/pages/links/ticket_shop", shop.getDataString());
    }

    @Test
    public void aClickOnADialogUnderTheTicketReminderReachesThatDialogsSubscriber() throws Exception {
        // Both dialogs are opened straight through the screen's DialogManager, so only the
        // stacking is checked. The sliding reminder opens after the two-button dialog, and a click
        // on the older dialog's positive button must still reach its subscriber as POSITIVE.
        DialogManager dialogs = main.getMainScreenComponent().dialogHelper();
        List<DialogEvent> clicks = new ArrayList<>();
        dialogs.showTwoButtonDialog("Cancel the ride?", "", android.R.color.transparent, R.string.yes, R.string.no, true)
            .subscribe(clicks::add);
        AlertDialog cancel = host.awaitDialog("Cancel the ride?");

        dialogs.showSlidingDialog(new SlidingDialogModel(null, "Do not forget your ticket", "", null, "OK"));
        cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(host.await(() -> clicks.contains(DialogEvent.POSITIVE)));
    }
}
