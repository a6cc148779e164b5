/*
 * Walks the multi-step registration form under Robolectric against the test backend: optional
 * invitation code, personal data, credentials, then terms, each submitted with the same action
 * button. fillFromPersonalData drives the steps in order and idles 300 ms after each submit so the
 * next step's layout is shown before it is filled. The tests then wait for where the app lands
 * after the backend answers: the e-mail verification view, or an earlier step with the error on
 * its field.
 */
package io.dortatia.connect.userAccount.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.userAccount.requestInvitation.view.RequestInvitationActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** A new user registers step by step; the backend's error codes send the form back to their step and field. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() throws Exception {
        // Publishing no pairs leaves the remote config without the keys a test set, so the next
        // test starts from defaults.
        AppHost.publishRemoteConfig();
        host.backend.shutdown();
    }

    private Activity openRegister() throws Exception {
        Activity welcome = host.start(host.awaitNextActivity(host.launchSplash()));
        welcome.findViewById(R.id.nativeSignupButton).performClick();
        return host.start(host.awaitNextActivity(welcome));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Fills the personal data, credentials and terms steps and submits the last, as fast as a user. */
    private void fillFromPersonalData(Activity register, String email, String password) throws InterruptedException {
        View submit = register.findViewById(R.id.registerActionButton);
        AppHost.type(register, R.id.nameEditText, " Grace ");
        AppHost.type(register, R.id.surnameEditText, "Hopper");
        submit.performClick();
        // Three rounds of 100 ms on the main looper, each followed by a 20 ms sleep, let the step
        // change finish before the next layout is checked.
        host.idle(300);
        assertTrue(shown(register, R.id.credentialsFormLayout));
        AppHost.type(register, R.id.emailEditText, email);
        AppHost.type(register, R.id.passwordEditText, password);
        submit.performClick();
        host.idle(300);
        assertTrue(shown(register, R.id.termsAndConditionsFormLayout));
        acceptTermsAndSubmit(register);
    }

    private static void acceptTermsAndSubmit(Activity register) {
        register.findViewById(R.id.termsCheckbox).performClick();
        register.findViewById(R.id.privacyCheckbox).performClick();
        // With both boxes ticked, the submit button must be visible before it is clicked.
        assertTrue(shown(register, R.id.registerActionButton));
        register.findViewById(R.id.registerActionButton).performClick();
    }

    @Test
    public void newUserRegistersSignsTheTermsAndIsAskedToVerifyTheEmail() throws Exception {
        Activity register = openRegister();
        assertTrue(shown(register, R.id.personalDataFormLayout));

        fillFromPersonalData(register, "grace@example.org", "longpassword");

        assertTrue(host.await(() -> shown(register, R.id.emailVerificationLayout)));
        String paths = host.requestedPaths();
        // requestedPaths ends each path with a newline, so this matches the plain users path and
        // not the users/me path listed next.
        assertTrue(paths, paths.contains("/passenger/v0/id/users\n")
            && paths.contains("/passenger/v0/documents/passenger_legal/signature")
            && paths.contains("/passenger/v0/id/users/me") && paths.contains("/wallet"));
        // Closing the verification view starts the main screen, taken from the queue of started
        // intents.
        register.findViewById(R.id.closeEmailVerificationButton).performClick();
        assertEquals(MainScreenActivity.class.getName(), host.awaitNextActivity(register).getComponent().getClassName());
    }

    @Test
    public void unknownInvitationCodeReturnsToTheCodeStepWithTheCodeFilledIn() throws Exception {
        host.backend.setInvitationCodeRequired(true);
        // Both the backend's code requirement and the remote flag are set before the register
        // screen opens, so it starts on the code step with the request link shown.
        AppHost.publishRemoteConfig("isRequestInvitationCodeEnabled", "true");
        Activity register = openRegister();
        assertTrue(shown(register, R.id.addYourCodeFormLayout));
        assertTrue(shown(register, R.id.requestInvitationTextView));
        register.findViewById(R.id.requestInvitationTextView).performClick();
        assertEquals(RequestInvitationActivity.class.getName(),
            host.awaitNextActivity(register).getComponent().getClassName());
        AppHost.type(register, R.id.invitationCodeEditText, "NOPE");
        register.findViewById(R.id.registerActionButton).performClick();
        // The code step accepts NOPE and moves on; the rejection is expected only after the full
        // form is submitted.
        fillFromPersonalData(register, "grace@example.org", "longpassword");

        assertEquals("This invitation code is not valid.", host.await(() -> error(register, R.id.invitationCodeTextInputLayout)));
        assertTrue(shown(register, R.id.addYourCodeFormLayout));
        // The rejected code stays in its field for the user to correct.
        assertEquals("NOPE", ((EditText) register.findViewById(R.id.invitationCodeEditText)).getText().toString());
    }

    @Test
    public void emailPasswordAndNameErrorsReturnToTheCredentialsStep() throws Exception {
        host.backend.addUser("ada@example.org", "secret12", "Ada", "Lovelace");
        Activity register = openRegister();
        View submit = register.findViewById(R.id.registerActionButton);

        fillFromPersonalData(register, "ada@example.org", "longpassword");
        assertEquals("An account with this e-mail address already exists.",
            host.await(() -> error(register, R.id.emailTextInputLayout)));
        assertTrue(shown(register, R.id.credentialsFormLayout));

        // The form is back on the credentials step, so one submit moves on to the terms; the
        // personal data is not entered again.
        AppHost.type(register, R.id.emailEditText, "grace@example.org");
        AppHost.type(register, R.id.passwordEditText, "short");
        submit.performClick();
        host.idle(300);
        acceptTermsAndSubmit(register);
        assertEquals("The password needs at least 8 characters.",
            host.await(() -> error(register, R.id.passwordTextInputLayout)));

        // failNext is set up with 422 and USR130 for the users path before this round's submit.
        host.backend.failNext("passenger/v0/id/users", 422, "USR130");
        AppHost.type(register, R.id.passwordEditText, "longpassword");
        submit.performClick();
        host.idle(300);
        acceptTermsAndSubmit(register);
        assertTrue(host.await(() -> shown(register, R.id.registerGenericErrorTextView)));
        // That code gets no field of its own: its message shows in the generic error view while
        // the form returns to the credentials step.
        assertEquals("Please fill in your first and last name.",
            ((TextView) register.findViewById(R.id.registerGenericErrorTextView)).getText().toString());
        assertTrue(shown(register, R.id.credentialsFormLayout));
    }
}
