/*
 * Signs a user in, enables the payment-methods menu through remote config and opens the payment
 * list. Each test then fills the card form through fillCardForm with number, expiry, security code
 * and country. One test has a card declined by the backend, so an alert appears and the form stays
 * open. Another uses malformed fields, each of which shows its own error. The third checks that
 * the postal code is shown and required only after switching to a country that asks for it. Where
 * a failure is expected, the backend's payment method types remain cash and card_in_vehicle, so no
 * card entry was added.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import io.dortatia.ac.de.dvg_duisburg.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** Adding a card: the billing stand-in declines a valid card; invalid fields show their own errors. */
@RunWith(RobolectricTestRunner.class)
public class AddPaymentTest {
    private AppHost host;
    private Activity list;

    @Before
    public void openPaymentList() throws Exception {
        host = new AppHost();
        host.signIn("ada@example.org", "secret");
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
        // The flag is published before the main screen launches so the payments entry is available
        // from it.
        list = host.openPayments(host.launchMainScreen());
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void validCardIsDeclinedAndNothingIsAdded() throws Exception {
        // The expiry is passed as four digits with no separator.
        Activity form = host.fillCardForm(list, "4111111111111111", "1230", "123", "Germany");

        form.findViewById(R.id.saveButton).performClick();
        Dialog declined = host.awaitAlert();

        assertTrue(AppHost.visibleTexts(declined.getWindow().getDecorView()).contains("Payment method not valid"));
        // A declined card keeps the user on the form instead of closing it.
        assertFalse(form.isFinishing());
        // Only the two non-card methods remain, so the declined card was not stored.
        assertEquals(List.of("cash", "card_in_vehicle"), host.backend.paymentMethodTypes("ada@example.org"));
    }

    @Test
    public void invalidFieldsShowTheirErrors() throws Exception {
        // Every field is wrong here, and a null country leaves nothing picked, which the country
        // error check relies on.
        Activity form = host.fillCardForm(list, "4111111111111112", "1220", "1", null);

        form.findViewById(R.id.saveButton).performClick();
        // No alert is expected, so the test just waits for validation to mark the fields.
        host.idle(1000);

        assertEquals(View.VISIBLE, form.findViewById(R.id.cardNumberErrorTextView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.expiryDateErrorTextView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.securityCodeErrorTextView).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.countryErrorTextView).getVisibility());
    }

    @Test
    public void postalCodeIsAskedAndRequiredOnlyForAddressVerifiedCountries() throws Exception {
        Activity form = host.fillCardForm(list, "4111111111111111", "1230", "123", "Germany");
        // The postal code field stays gone for the first country and appears only after the switch
        // below.
        assertEquals(View.GONE, form.findViewById(R.id.postalCodeEditText).getVisibility());
        AppHost.pickCountry(form, "United States");
        assertEquals(View.VISIBLE, form.findViewById(R.id.postalCodeEditText).getVisibility());

        form.findViewById(R.id.saveButton).performClick();
        // Saving with the postal code left empty must trigger its error and store nothing.
        host.idle(500);

        assertEquals(View.VISIBLE, form.findViewById(R.id.postalCodeErrorTextView).getVisibility());
        assertEquals(List.of("cash", "card_in_vehicle"), host.backend.paymentMethodTypes("ada@example.org"));
    }
}
