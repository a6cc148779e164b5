/*
 * Signs a user in, adds two cards to that user's wallet on the backend and enables the payments
 * menu before each test launches the main screen. The Visa card has a current expiry and its id is
 * kept in visa; the MasterCard's expiry lies in the past. rows and rowTexts read the payment
 * RecyclerView, and rowTexts collects each row's visible texts in display order. The tests cover
 * the wallet's row layout, choosing a card, removing one in edit mode, a refused PayPal agreement
 * and a failing wallet request.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.base.ConnectApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppHost;

/** The payments entry (Braintree provider) and the payment-method list: the wallet, choosing, removing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {
    /**
     * The same account is used for sign-in and for every backend lookup, so seeded data and
     * assertions refer to one user.
     */
    private static final String ADA = "ada@example.org";
    private AppHost host;
    /**
     * Backend id of the Visa card, compared later with the active payment method.
     */
    private String visa;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        host.signIn(ADA, "secret");
        visa = host.backend.addCreditCard(ADA, "Visa", "1111", "12/2030", false);
        // Its 01/2020 expiry is in the past, which the list shows as "Expired".
        host.backend.addCreditCard(ADA, "MasterCard", "4444", "01/2020", true);
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.paymentMethodsRecyclerView);
    }

    /**
     * RecyclerView.getChildCount counts only attached child views, so this lists the rows
     * currently laid out, top to bottom.
     */
    private static List<List<String>> rowTexts(Activity list) {
        List<List<String>> texts = new ArrayList<>();
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            texts.add(AppHost.visibleTexts(rows(list).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void walletShowsEachMethodAndMarksTheExpiredCard() throws Exception {
        Activity list = host.openPayments(host.launchMainScreen());

        // Six rows in this order: the two fixed methods, the Visa and MasterCard cards, then the
        // two add entries.
        assertEquals(List.of(List.of("Cash"), List.of("Card in the vehicle"), List.of("Visa", "1111 • 12/2030"),
            List.of("MasterCard", "4444 • Expired"), List.of("Add PayPal"), List.of("Add a card")), rowTexts(list));
        // Row 3 is the expired MasterCard, whose selection image is hidden so it can't be chosen.
        assertEquals(View.INVISIBLE, rows(list).getChildAt(3).findViewById(R.id.paymentMethodSelectionImageView).getVisibility());
    }

    @Test
    public void choosingACardMakesItTheActiveMethod() throws Exception {
        Activity list = host.openPayments(host.launchMainScreen());

        // Row 2 is the Visa card.
        rows(list).getChildAt(2).performClick();
        host.idle(1000);

        assertEquals(visa, host.backend.activePaymentMethod(ADA));
        // The choice must reach both the backend and the app's payments repository.
        assertEquals(visa, ((ConnectApplication) RuntimeEnvironment.getApplication()).getAppComponent()
            .paymentsRepository().getActivePaymentMethod().getId());
    }

    @Test
    public void editModeRemovesACardOnceConfirmed() throws Exception {
        Activity list = host.openPayments(host.launchMainScreen());
        // In edit mode the cash row at index 0 loses its selection image, so only cards get a
        // control there.
        shadowOf(list).clickMenuItem(R.id.edit);
        host.idle(300);
        assertEquals(View.INVISIBLE, rows(list).getChildAt(0).findViewById(R.id.paymentMethodSelectionImageView).getVisibility());

        // In edit mode the Visa row's selection image acts as the remove control, and removal
        // waits for the alert's positive button.
        rows(list).getChildAt(2).findViewById(R.id.paymentMethodSelectionImageView).performClick();
        host.awaitAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle(1000);

        // One credit_card is left, and the MasterCard moves up into row 2.
        assertEquals(List.of("cash", "card_in_vehicle", "credit_card"), host.backend.paymentMethodTypes(ADA));
        assertEquals(List.of("MasterCard", "4444 • Expired"), rowTexts(list).get(2));
    }

    @Test
    public void refusedPayPalAgreementAddsNothing() throws Exception {
        Activity list = host.openPayments(host.launchMainScreen());

        // Row 4 is the "Add PayPal" entry.
        rows(list).getChildAt(4).performClick();
        AlertDialog refused = host.awaitAlert();

        assertTrue(AppHost.visibleTexts(refused.getWindow().getDecorView()).contains("Payment method not valid"));
        // Both seeded cards are still present, giving four types.
        assertEquals(List.of("cash", "card_in_vehicle", "credit_card", "credit_card"), host.backend.paymentMethodTypes(ADA));
    }

    @Test
    public void walletErrorIsShownAndTheListStaysEmpty() throws Exception {
        Activity main = host.launchMainScreen();
        // Armed only after the main screen has launched, so the failure is meant for the wallet
        // request made when the payments screen opens.
        host.backend.failNext("passenger/v0/users/1/wallet", 500);
        Activity list = host.openPayments(main);

        AlertDialog error = host.awaitAlert();

        assertTrue(AppHost.visibleTexts(error.getWindow().getDecorView()).contains("Something went wrong"));
        // The adapter's item count is checked, not the attached children, so no items were loaded
        // at all.
        assertEquals(0, rows(list).getAdapter().getItemCount());
    }
}
