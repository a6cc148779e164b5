/*
 * Robolectric tests for FirebaseMessagingService and the notifications it posts. A test feeds
 * RemoteMessages built by message() into the service and reads the posted notifications from the
 * shadow NotificationManager. tap() simulates a user tap: it fires the notification's
 * PendingIntent, runs the LauncherService this starts and returns the Activity Intent that service
 * launched. Screens opened through open() are recorded so closeScreens can destroy them, since an
 * active MainScreenActivity decides where a tap lands: on the main screen itself, or on the
 * splash, which hands the event on.
 */
package io.dortatia.connect.base.pushNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import io.dortatia.ac.de.dvg_duisburg.R;
import io.dortatia.connect.mainScreen.view.MainScreenActivity;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity;
import io.dortatia.connect.splashScreen.view.SplashScreenActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import start.AppHost;

/** Push notifications, and the push payload on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private static final String EMAIL = "ada@example.org";
    private AppHost host;
    private FirebaseMessagingService service;
    private NotificationManager notifications;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One service instance is created per test and reused for every message and token in it.
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    @After
    public void stopHost() throws Exception {
        closeScreens();
        host.backend.shutdown();
    }

    @Test
    public void rideConfirmedMessageNotifiesAndItsTapOpensTheRideOnTheMainScreen() throws Exception {
        host.signIn(EMAIL, "secret");
        String bookingId = host.backend.book(EMAIL, "Zoo Duisburg", "Rathaus Duisburg");
        // The splash is launched and the Intent it forwards opens the main screen, which stays
        // active while the message arrives.
        MainScreenActivity main = open(MainScreenActivity.class, host.awaitNextActivity(host.launchSplash()));
        // No ride is shown yet, so the later check proves the tap's Intent brought it up.
        assertFalse(main.findViewById(R.id.rideLayout).isShown());

        service.onMessageReceived(message("booking:accept:succeeded", bookingId));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("RIDE_UPDATES", notification.getChannelId());
        assertEquals("Ride update", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent launch = tap(notification);
        assertEquals(MainScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Closing first leaves the reopened screen only the tap's Intent to find the ride from.
        closeScreens();
        MainScreenActivity reopened = open(MainScreenActivity.class, launch);
        assertNotNull(host.await(() -> reopened.findViewById(R.id.rideLayout).isShown()));
        // The booking id carried by the message is used to fetch that booking.
        assertTrue(host.requestedPaths().contains("/passenger/v1/bookings/" + bookingId));
    }

    @Test
    public void newTokenIsRegisteredOnlyWhileSignedIn() throws Exception {
        service.onNewToken("token-signed-out");
        // A token arriving while signed out leaves no RIDE_UPDATES channel behind.
        assertEquals(null, notifications.getNotificationChannel("RIDE_UPDATES"));
        host.signIn(EMAIL, "secret");

        service.onNewToken("token-1");

        assertEquals("token-1", host.await(() -> host.backend.pushToken(EMAIL)));
        // Splitting with limit -1 keeps trailing empty parts, so pieces minus one counts
        // occurrences: one subscription path gives two pieces, hence exactly one registration
        // request.
        assertEquals(1, host.requestedPaths().split("push_notification_subscription", -1).length - 1);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("RIDE_UPDATES").getImportance());
    }

    @Test
    public void knownButIgnoredAndUnknownEventsMakeNoNotification() {
        // Covers listed but ignored events, an unknown one and a missing event value.
        for (String event : new String[] {"booking:cancel", "booking:accept:reservation_acceptance_failed",
                "booking:accept:payment_method_expired", "booking:unknown", null}) {
            service.onMessageReceived(message(event, "1"));
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A handled event afterwards gives one notification, showing the empty list above came
        // from filtering and not from a service that posts nothing.
        service.onMessageReceived(message("booking:accept:payment_failed", "1"));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void tapWhileTheAppIsNotRunningStartsAtTheSplashWhichHandsTheEventToTheMainScreen() throws Exception {
        host.signIn(EMAIL, "secret");
        // No screen was opened in this test, so no main screen is active when the notification is
        // built.
        service.onMessageReceived(message("booking:reject", "1"));

        Intent launch = tap(shadowOf(notifications).getAllNotifications().get(0));

        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // The splash must pass the original event on in the Intent it starts next.
        Intent next = host.awaitNextActivity(open(SplashScreenActivity.class, launch));
        assertEquals("booking:reject", next.getStringExtra("event"));
        MainScreenActivity main = open(MainScreenActivity.class, next);
        assertNotNull(host.await(() -> main.findViewById(R.id.quariRixLayout).isShown()));
    }

    @Test
    public void eachNotificationsTapDeliversItsOwnMessage() throws Exception {
        service.onMessageReceived(message("vehicle:arrival:pickup", "8802"));
        Thread.sleep(5);
        service.onMessageReceived(message("booking:accept:payment_server_error", "8803"));

        List<String> delivered = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent launch = tap(notification);
            delivered.add(launch.getStringExtra("booking_id") + " " + launch.getStringExtra("event"));
        }

        // A null comparator sorts by natural String order, so the check does not depend on how
        // notifications are stored; "8802 …" sorts before "8803 …".
        delivered.sort(null);
        assertEquals(List.of("8802 vehicle:arrival:pickup", "8803 booking:accept:payment_server_error"), delivered);
    }

    @Test
    public void paymentFailureOnTheMainScreenOpensThePayments() throws Exception {
        host.signIn(EMAIL, "secret");
        Intent next = host.awaitNextActivity(host.launchSplash());
        // Adds the event as the splash would pass it on from a tapped notification.
        next.putExtra("event", "booking:accept:payment_failed");

        MainScreenActivity main = open(MainScreenActivity.class, next);

        Intent payments = host.awaitNextScreen(main);
        assertEquals(PaymentListScreenActivity.class.getName(), payments.getComponent().getClassName());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the Activity through create, start and resume, so it is visible as after a
        // real launch.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Screens left open would keep MainScreenActivity.isActive() true for the next test. */
    private void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Screens already destroyed, such as those closed mid-test, are skipped so the later
            // call from stopHost does not destroy them twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static RemoteMessage message(String event, String bookingId) {
        Bundle data = new Bundle();
        data.putString("event", event);
        data.putString("booking_id", bookingId);
        data.putString("gcm.n.e", "1");
        // The title entry is the text the tests read back as the posted notification's title.
        data.putString("gcm.n.title", "Ride update");
        data.putString("gcm.n.body", "Your shuttle is on its way");
        return new RemoteMessage(data);
    }

    /** The user taps the notification: its PendingIntent starts LauncherService, which starts a screen and stops. */
    private static Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The loop skips every queued service until one whose component is LauncherService,
        // treating an Intent without a component as a non-match.
        while (!LauncherService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Start flags 0 and start id 1 run one start command; the service must then have stopped
        // itself.
        LauncherService service = Robolectric.buildService(LauncherService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The Activity Intent started by LauncherService is what the tests inspect and open.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
