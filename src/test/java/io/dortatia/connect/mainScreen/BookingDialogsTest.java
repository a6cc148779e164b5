package io.dortatia.connect.mainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import app.feedback.dialog.sliding.SlidingDialog;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.data.routes.Tariff;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** J18 the dialogs the main screen opens when the booking's state changes, J19 the ticket reminder. */
@RunWith(RobolectricTestRunner.class)
public class BookingDialogsTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void openMainScreen() throws Exception {
        host = new AppHost();
        main = host.openMainScreen();
        host.backend.setProcessingSeconds(1);
    }

    @After
    public void stopHost() throws Exception {
        host.leave(main);
    }

    @Test
    public void bookingCancelledByTheDriverIsToldAndClosesTheRide() throws Exception {
        host.searchRideshareRoute(main, Collections.emptyList()).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));

        host.backend.cancelRidesByDriver();

        host.awaitDialog("Ride cancelled").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(host.await(() -> !main.findViewById(R.id.rideLayout).isShown()));
    }

    @Test
    public void rejectedRequestStillPendingOffersToSearchTheSameTripAgain() throws Exception {
        host.backend.setProcessingSeconds(2);
        host.searchRideshareRoute(main, Collections.emptyList()).performClick();
        assertTrue(host.awaitText(main, "Requested ride"));
        host.requestedPaths();

        host.backend.rejectRides();

        AlertDialog dialog = host.awaitDialog("Ride cancelled");
        assertEquals("Search again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String search = host.awaitRequest("/connect/v0/routes").getPath();
        assertTrue(search, search.contains("from=51.4297%2C6.7754&to=51.4405%2C6.792"));
    }

    @Test
    public void confirmedRideWithAPublicTransportTariffRemindsOfTheTicketAppOrItsStorePage() throws Exception {
        List<Tariff> ticketHolder = List.of(new Tariff("ticket_holder", null, null, null, 1, null, "adults", List.of()));
        host.searchRideshareRoute(main, ticketHolder).performClick();

        Dialog reminder = host.await(() -> ShadowDialog.getLatestDialog() instanceof SlidingDialog && ShadowDialog.getLatestDialog().isShowing()
            ? ShadowDialog.getLatestDialog() : null);
        List<String> texts = AppHost.visibleTexts(reminder.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Do not forget your ticket") && texts.contains("Buy it in DVG Tickets"));

        reminder.findViewById(R.id.slidingDialogPrimaryButton).performClick();
        Intent shop = host.awaitLink(main);
        assertEquals("de.dvg.tickets", shop.getData().getQueryParameter("id"));
    }
}
