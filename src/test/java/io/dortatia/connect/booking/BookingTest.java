/*
 * Robolectric tests of booking a rideshare route from the main screen against AppHost's test
 * backend. Each test opens the main screen, runs a route search whose book button AppHost returns,
 * and may script the backend first: a processing time, or one failing response with an error code.
 * It then clicks and waits for requests, screen texts or dialogs. stopHost leaves the main screen
 * and resets RxJava's scheduler hooks, which the polling test replaces.
 */
package io.dortatia.connect.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.resources.ids.ResourceIds;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity;
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppHost;

/** Booking a found rideshare route, the booking engine that follows it, and the booking errors. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() throws Exception {
        host.leave(main);
        // Without this reset the TestScheduler installed by the polling test would keep driving
        // computation timers in later tests, where nothing advances it.
        RxJavaPlugins.reset();
    }

    @Test
    public void bookingARouteSendsItsBookingObjectAndOpensTheRequestedRide() throws Exception {
        main = host.openMainScreen();
        host.searchRideshareRoute(main).performClick();

        assertTrue(host.awaitText(main, "Requested ride"));
        String body = host.awaitRequest("/passenger/v1/booking_requests").getBody().readUtf8();
        // The body is the failure message, so a mismatch prints what was sent.
        assertTrue(body, body.contains("\"name\":\"Zoo Duisburg\"") && body.contains("\"adult\":1"));
    }

    @Test
    public void aBraintreeCardHandsItsDeviceDataOverBeforeTheBooking() throws Exception {
        host.signIn("ada@example.org", "secret");
        host.backend.addCard("ada@example.org", "1111");
        main = host.launchMainScreen();

        host.searchRideshareRoute(main).performClick();

        // The awaits follow the flow: client token first, then device data, then the booking
        // request.
        assertNotNull(host.awaitRequest("/passenger/v0/payment_providers/braintree/tokens"));
        // Matched by the shorter path, so the exact preparatory_data endpoint is checked on the
        // next line.
        RecordedRequest deviceData = host.awaitRequest("/passenger/v0/users/1/wallet/payment_methods/");
        assertTrue(deviceData.getPath(), deviceData.getPath().endsWith("/preparatory_data"));
        assertTrue(deviceData.getBody().readUtf8().contains("device_session_id"));
        assertNotNull(host.awaitRequest("/passenger/v1/booking_requests"));
        assertTrue(host.awaitText(main, "Requested ride"));
    }

    @Test
    public void requestBecomesABookingWhoseSocketMovesTheRideToItsEnd() throws Exception {
        main = host.openMainScreen();
        // A one-second processing time lets the request turn into a booking within the wait.
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main).performClick();

        assertTrue(host.awaitText(main, "Pick-up in"));
        // Each advanceRides moves the ride one stage: pick-up to drop-off, then to its end, where
        // the ride layout hides.
        host.backend.advanceRides();
        assertTrue(host.awaitText(main, "Drop-off in"));
        host.backend.advanceRides();
        assertNotNull(host.await(() -> !main.findViewById(R.id.rideLayout).isShown()));
    }

    @Test
    public void fullVehicleOffersToSearchAgain() throws Exception {
        main = host.openMainScreen();
        View book = host.searchRideshareRoute(main);
        // Only the next booking request fails, with 422 and code DRT004, which the app shows as a
        // full vehicle.
        host.backend.failNext("passenger/v1/booking_requests", 422, "DRT004");
        host.requestedPaths();
        book.performClick();

        host.awaitDialog("Vehicle full").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The positive button starts a new route search.
        assertNotNull(host.awaitRequest("/connect/v0/routes"));
    }

    @Test
    public void declinedPaymentLeadsToThePaymentMethods() throws Exception {
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
        main = host.openMainScreen();
        View book = host.searchRideshareRoute(main);
        // With code DRT029 the app shows "Payment failed" with a button leading to the payment
        // list.
        host.backend.failNext("passenger/v1/booking_requests", 422, "DRT029");
        book.performClick();

        AlertDialog dialog = host.awaitDialog("Payment failed");
        assertEquals("Manage payments", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(PaymentListScreenActivity.class.getName(), host.awaitNextScreen(main).getComponent().getClassName());
    }

    @Test
    public void requestNeverAnsweredIsPolledWithBackoffUntilItsRetriesRunOut() throws Exception {
        main = host.openMainScreen();
        // Ten minutes of processing keep the request unanswered while the test clock below runs.
        host.backend.setProcessingSeconds(600);
        View book = host.searchRideshareRoute(main);
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler now resolves to this TestScheduler, so poll delays pass only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        book.performClick();
        host.acceptDisclaimer();
        assertTrue(host.awaitText(main, "Requested ride"));

        // Each round moves the clock one minute and returns the alert once one is showing, null
        // otherwise, so the wait goes on until the retries give up.
        AlertDialog error = host.await(() -> {
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        });

        assertEquals("Something went wrong", ((TextView) error.findViewById(ResourceIds.titleTextView)).getText().toString());
        // Counts only exact poll paths for request 1; at least ten must have happened before the
        // error.
        long polls = host.requestedPaths().lines().filter("/passenger/v1/booking_requests/1/"::equals).count();
        assertTrue("polls: " + polls, polls >= 10);
        // An hour later, with the polls counted above already taken by the previous read, no
        // further poll path may appear, which shows polling ended with the error.
        clock.advanceTimeBy(1, TimeUnit.HOURS);
        host.idle(500);
        assertFalse(host.requestedPaths().contains("/passenger/v1/booking_requests/1/"));
    }

    @Test
    public void bookingWithoutLoginOpensTheAuthScreenInstead() throws Exception {
        AppHost.publishRemoteConfig("shouldSkipLogin", "true");
        main = host.launchMainScreen();

        host.searchRideshareRoute(main).performClick();

        assertEquals(WelcomeActivity.class.getName(), host.awaitNextActivity(main).getComponent().getClassName());
        // Opening the auth screen must not send any booking request.
        assertFalse(host.requestedPaths().contains("/passenger/v1/booking_requests"));
    }
}
