/*
 * Fills in a FirebaseMessagingService's dependencies by assigning directly into its fields, with
 * one static method per field. Nothing is checked, so a null argument leaves that field null. The
 * fields stay unset until these methods run on an already constructed service.
 */
package io.dortatia.connect.base.pushNotifications;

import app.core.resources.Clock;
import io.dortatia.connect.base.pushNotifications.registration.PushNotificationRegistrar;
import io.dortatia.connect.booking.interactor.BookingInteractor;

public final class FirebaseMessagingServiceInjector {
    public static void injectBookingInteractor(FirebaseMessagingService instance, BookingInteractor bookingInteractor) {
        instance.bookingInteractor = bookingInteractor;
    }

    public static void injectNotificationSettings(FirebaseMessagingService instance, Clock clock) {
        instance.clock = clock;
    }

    public static void injectNotificationHelper(FirebaseMessagingService instance, PushNotificationRegistrar pushNotificationRegistrar) {
        instance.firebaseInstanceIdHelper = pushNotificationRegistrar;
    }
}
