/*
 * Robolectric tests driving the payment list through AppHost with the billing gateway set to
 * approve. Each test signs in, turns on the side-menu payment methods through remote config and
 * opens the list from the main screen. It then checks both what the screen shows and which method
 * types the test backend stored for the user.
 */
package com.braintreepayments.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** The payment list and the card form with the billing stand-in switched to approve (only a test in this package can): new methods join the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ApprovedCardTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // Set before any test body so every request in it is approved; the static field outlives
        // the test, hence the reset in stopHost.
        StandInGateway.approves = true;
    }

    @After
    public void stopHost() throws Exception {
        // Put back to false so later tests in the same process see the non-approving default.
        StandInGateway.approves = false;
        host.backend.shutdown();
    }

    @Test
    public void approvedPayPalAgreementJoinsTheWallet() throws Exception {
        host.signIn("ada@example.org", "secret");
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
        Activity list = host.openPayments(host.launchMainScreen());
        RecyclerView rows = list.findViewById(R.id.paymentMethodsRecyclerView);

        // The third row is clicked; the backend list below shows paypal joining after cash and
        // card_in_vehicle.
        rows.getChildAt(2).performClick();

        assertTrue(host.await(() -> AppHost.visibleTexts(rows).contains("ada@example.org")));
        assertEquals(List.of("cash", "card_in_vehicle", "paypal"), host.backend.paymentMethodTypes("ada@example.org"));
    }

    @Test
    public void approvedCardIsVerifiedSavedAndListed() throws Exception {
        host.signIn("ada@example.org", "secret");
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
        Activity list = host.openPayments(host.launchMainScreen());
        Activity form = host.fillCardForm(list, "4111111111111111", "1230", "123", "Germany");

        form.findViewById(R.id.saveButton).performClick();

        assertTrue(host.await(form::isFinishing));
        assertEquals(List.of("cash", "card_in_vehicle", "credit_card"), host.backend.paymentMethodTypes("ada@example.org"));
        RecyclerView rows = list.findViewById(R.id.paymentMethodsRecyclerView);
        // Passed as a condition rather than read once, because the list refreshes after the form
        // finishes.
        assertTrue(host.await(() -> rows.getAdapter().getItemCount() == 5));
    }
}
