/*
 * Receives Firebase push messages and turns selected booking events into notifications the user
 * can tap. The service injects its dependencies in onCreate and forwards refreshed tokens to the
 * registrar. onMessageReceived reads the "event" entry of the data payload and parses it with
 * PushType.fromValue. It does nothing when the event is absent, unknown or not listed in the when.
 * Each listed event posts a notification on the "RIDE_UPDATES" channel, and tapping it starts
 * LauncherService with the whole data payload as extras. A successful acceptance also dismisses
 * the current booking first.
 */
package io.dortatia.connect.base.pushNotifications

import android.app.Notification
import android.app.PendingIntent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core.resources.Clock
import com.google.firebase.messaging.RemoteMessage
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.base.pushNotifications.registration.PushNotificationRegistrar
import io.dortatia.connect.booking.interactor.BookingInteractor
import javax.inject.Inject

class FirebaseMessagingService: com.google.firebase.messaging.FirebaseMessagingService() {
  @Inject
  internal lateinit var firebaseInstanceIdHelper: PushNotificationRegistrar
  @Inject
    internal lateinit var bookingInteractor: BookingInteractor
  @Inject internal lateinit var clock: Clock

  /**
   * Injection has to happen here, before any callback, because reading the lateinit fields while
   * they are unset throws.
   */
  override fun onCreate() {
    super.onCreate()
    val appComponent = (application as ConnectApplication).appComponent
    appComponent.injectMessagingService(this)
  }

  /**
   * Each refreshed token is handed straight to the registrar's subscribe.
   */
  override fun onNewToken(token: String) = firebaseInstanceIdHelper.subscribe(token)

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)
    val data = remoteMessage.data
    val event = data["event"]
    val eventType = PushType.fromValue(event)
    // Each data entry becomes a String extra, which LauncherService passes on to the activity it
    // starts.
    val dataBundle = data.toBundle()
    val notification: Notification
    val notificationManager: NotificationManagerCompat
    // The Long-to-Int conversion keeps only the low 32 bits of the clock value, so the id can be
    // negative. The same number is used as both the notification id and the PendingIntent request
    // code.
    val notificationId = clock.timeMillis.toInt()
    eventType?.let {
      when (eventType) {
          PushType.BOOKING_ACCEPT_SUCCEEDED -> {
              // Only this event clears the booking, and it does so before the notification is
              // built.
              bookingInteractor.dismissBooking()
              val launchIntent = LauncherService.createIntent(applicationContext, dataBundle)
              // The notification's id as request code gives each notification its own
              // PendingIntent, so tapping an older one delivers its own payload.
              val launchPendingIntent = PendingIntent.getService(applicationContext, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
              val channelId = "RIDE_UPDATES"
              val sucessBuilder = NotificationCompat.Builder(this, channelId)
              sucessBuilder
                      .setContentTitle(remoteMessage.notification?.title)
                      .setContentText(remoteMessage.notification?.body)
                      .setSmallIcon(R.drawable.icon_notification)
                      .setContentIntent(launchPendingIntent)
                      .setAutoCancel(true)

              notification = sucessBuilder.build()
              notificationManager = NotificationManagerCompat.from(applicationContext)
          }
          // These events get the same notification but leave the booking alone. BOOKING_CANCEL,
          // BOOKING_ACCEPT_RESERVATION_ACCEPTANCE_FAILED and BOOKING_ACCEPT_PAYMENT_METHOD_EXPIRED
          // fall to the else branch and post nothing.
          PushType.BOOKING_REJECT,
          PushType.BOOKING_ACCEPT_PAYMENT_FAILED,
          PushType.BOOKING_ACCEPT_PAYMENT_METHOD_REAUTHORIZATION_REQUIRED,
          PushType.BOOKING_ACCEPT_PAYMENT_USER_REAUTHENTICATION_REQUIRED,
          PushType.BOOKING_ACCEPT_PAYMENT_SERVER_ERROR,
          PushType.VEHICLE_ARRIVAL_PICKUP -> {
              val launchIntent = LauncherService.createIntent(applicationContext, dataBundle)
              val launchPendingIntent = PendingIntent.getService(applicationContext, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
              val channelId = "RIDE_UPDATES"
              val failBuilder = NotificationCompat.Builder(this, channelId)
              // Title and body come from the message's notification part and are null for
              // data-only messages.
              failBuilder.setContentTitle(remoteMessage.notification?.title)
                      .setContentText(remoteMessage.notification?.body)
                      .setSmallIcon(R.drawable.icon_notification)
                      .setContentIntent(launchPendingIntent)
                      .setAutoCancel(true)

              notification = failBuilder.build()
              notificationManager = NotificationManagerCompat.from(applicationContext)
          }
          else -> return
      }
      // Both vals are assigned in every branch that gets here, because the else branch returns.
      notificationManager.notify(notificationId, notification)
    }
  }

  /**
   * Copies every map entry into a new Bundle as a String under the same key.
   */
  private fun Map<String, String>.toBundle(): Bundle {
    val bundle = Bundle()
    for (entry in entries) {
      bundle.putString(entry.key, entry.value)
    }

    return bundle
  }

}
