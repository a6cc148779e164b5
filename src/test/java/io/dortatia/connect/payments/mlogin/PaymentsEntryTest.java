/*
 * The backend's configured payment provider decides what the payments entry opens. For the first
 * provider it opens MLoginPaymentActivity, which hosts a PaymentFragment holding an access token
 * obtained from the backend. For a provider of type web, the side-menu payments item starts
 * WebViewManagementActivity with a URL built from the backend address and the provider's name.
 * setPaymentProvider runs before signIn and launch in both tests.
 */
package io.dortatia.connect.payments.mlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentActivity;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;
import swm.payment.PaymentFragment;

/** The payments entry by the configured provider: the mlogin payment screen, or the provider's web page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsEntryTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        AppHost.publishRemoteConfig("isSideMenuPaymentMethodsEnabled", "true");
    }

    @After
    public void stopHost() throws Exception {
        host.backend.shutdown();
    }

    @Test
    public void swmProviderShowsTheMloginPaymentFragmentWithTheFetchedToken() throws Exception {
        // Set before sign-in and launch so the app picks up this provider when it starts.
        host.backend.setPaymentProvider("swm", "swm");
        host.signIn("ada@example.org", "secret");

        Activity payment = host.openPayments(host.launchMainScreen());

        assertTrue(payment instanceof MLoginPaymentActivity);
        // The fragment is looked up in the activity's payment container.
        PaymentFragment fragment = (PaymentFragment) ((AppCompatActivity) payment).getSupportFragmentManager()
            .findFragmentById(R.id.paymentFragmentContainer);
        // The "mlogin-" prefix marks a token issued by the backend; the token itself is the
        // failure message.
        assertTrue(fragment.getAccessToken(), fragment.getAccessToken().startsWith("mlogin-"));
        // The fragment's own UNPAID_TEXT constant must be on screen.
        assertTrue(AppHost.visibleTexts(payment.getWindow().getDecorView()).contains(PaymentFragment.UNPAID_TEXT));
    }

    @Test
    public void webProviderOpensItsPaymentManagementPage() throws Exception {
        host.backend.setPaymentProvider("easypay", "web");
        host.signIn("ada@example.org", "secret");
        MainScreenActivity main = host.launchMainScreen();
        // The side menu is opened first, as a user would do, before its payments item is clicked.
        host.openSideMenu(main);

        main.findViewById(R.id.paymentsItem).performClick();
        Intent page = host.awaitNextScreen(main);

        assertEquals(WebViewManagementActivity.class.getName(), page.getComponent().getClassName());
        // The URL is the backend address plus /content/v0/pages/<provider>/payment_methods, passed
        // as the "url" extra.
        assertEquals(host.backend.url() + "/content/v0/pages/easypay/payment_methods", page.getStringExtra("url"));
    }
}
