/*
 * Drives a rideshare booking through pick-up and drop-off to the rating prompt, then checks the
 * two outcomes of that prompt. A four-star rating is sent at once as one feedback entry. The
 * chosen reason and the typed text are sent afterwards as a second entry. A five-star rating leads
 * to a dialog whose positive answer shows a thank-you card and opens a link carrying the
 * application id. openMainScreen publishes the feedback flag before the main screen opens, and
 * both tests call rideToTheEnd before pressing any star button.
 */
package io.dortatia.connect.mainScreen.features.userFeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppHost;

/** After a finished ride the start screen asks for a rating, then for improvements, and sends both. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest {
    private AppHost host;
    private MainScreenActivity main;

    @Before
    public void openMainScreen() throws Exception {
        host = new AppHost();
        // Published before openMainScreen runs, so the screen already sees the flag when it opens.
        AppHost.publishRemoteConfig("isUserFeedbackEnabled", "true");
        main = host.openMainScreen();
    }

    @After
    public void stopHost() throws Exception {
        host.leave(main);
    }

    private void rideToTheEnd() throws Exception {
        // A one-second processing time keeps the waits for each booking stage short.
        host.backend.setProcessingSeconds(1);
        host.searchRideshareRoute(main).performClick();
        assertTrue(host.awaitText(main, "Pick-up in"));
        // Each advanceRides moves the booking one stage on: the first turns the pick-up text into
        // drop-off, and the second ends the ride so the rating question appears.
        host.backend.advanceRides();
        assertTrue(host.awaitText(main, "Drop-off in"));
        host.backend.advanceRides();
        assertTrue(host.awaitText(main, "How was your ride?"));
    }

    @Test
    public void finishedRideIsRatedAndItsImprovementsAreSent() throws Exception {
        rideToTheEnd();
        main.findViewById(R.id.fourStarsButton).performClick();
        // The rating goes out on its own as soon as a star is pressed, so exactly one feedback
        // entry exists before the improvements card is awaited.
        assertNotNull(host.await(() -> host.backend.feedback().size() == 1));
        View improvements = main.findViewById(R.id.improvementsCard);
        assertNotNull(host.await(() -> improvements.isShown()));
        RecyclerView pills = main.findViewById(R.id.reasonPillsRecyclerView);
        // The reason pills arrive asynchronously; the click below needs at least one child to
        // exist.
        host.await(() -> pills.getChildCount() > 0);
        pills.getChildAt(0).performClick();
        ((EditText) main.findViewById(R.id.improvementsEditText)).setText("More buses, please");
        main.findViewById(R.id.submitFeedbackButton).performClick();

        assertNotNull(host.await(() -> host.backend.feedback().size() == 2));
        // The first entry is the rating, compared whole: value "4" comes from the four-star button
        // and the booking reference is "1".
        assertEquals("{\"reference_id\":\"1\",\"referenced_entity\":\"booking\",\"feedback\":[{\"slug\":\"ride_rating\",\"answer\":[{\"value\":\"4\"}]}]}",
            host.backend.feedback().get(0));
        String improvementsSent = host.backend.feedback().get(1);
        // Checked by containment, so the order of the parts inside the second payload doesn't
        // matter; the first pill is expected to carry the punctuality value, alongside the typed
        // text.
        assertTrue(improvementsSent, improvementsSent.contains("{\"slug\":\"multiple_ride_improvements\",\"answer\":[{\"value\":\"punctuality\"}]}")
            && improvementsSent.contains("{\"slug\":\"tell_more_improvement_text\",\"answer\":[{\"value\":\"More buses, please\"}]}"));
    }

    @Test
    public void fiveStarsThankAndAskForAStoreRating() throws Exception {
        rideToTheEnd();

        main.findViewById(R.id.fiveStarsButton).performClick();

        // Accepting the app-rating dialog is what brings up the thank-you card and the outgoing
        // link checked below.
        host.awaitDialog("Do you like DVG Duisburg?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(main.findViewById(R.id.thankYouCard).isShown());
        // The link's id query parameter must equal the application package name.
        assertEquals("io.dortatia.ac.de.dvg_duisburg", host.awaitLink(main).getData().getQueryParameter("id"));
    }
}
