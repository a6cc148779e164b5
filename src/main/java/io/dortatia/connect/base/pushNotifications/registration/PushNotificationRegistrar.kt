/*
 * Registers the device's Firebase instance token with the passenger backend so the logged-in user
 * can receive ride push notifications. fetchToken asks FirebaseInstanceId for the token
 * asynchronously and, on success, hands it to subscribe; on failure it only records the exception
 * through the analytics wrapper. subscribe does nothing for a logged-out user; otherwise it
 * creates the notification channel, then sends the token to PassengerApi on the io scheduler,
 * discarding the response and recording any error.
 */
package io.dortatia.connect.base.pushNotifications.registration

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import android.os.Build

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.functions.Consumer

import app.analytics.firebase.FirebaseAnalyticsWrapper
import app.di.settings2.UserAccountPersister
import app.network.passenger.PassengerApi

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscription
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscriptionWrapper

class PushNotificationRegistrar(
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
    private val firebaseInstanceId: FirebaseInstanceId,
    private val passengerApi: PassengerApi,
    private val userAccountPersisterHelper: UserAccountPersister,
    private val notificationManager: NotificationManager,
    private val resources: Resources
) {

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = resources.getString(R.string.notification_channel_name)
            val channelDescription = resources.getString(R.string.notification_channel_description)

            // Notifications meant for this channel must be posted with the same "RIDE_UPDATES" id.
            val channel = NotificationChannel(
                "RIDE_UPDATES",
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = channelDescription
            channel.enableLights(true)
            channel.enableVibration(true)

            notificationManager.createNotificationChannel(channel)
        }
    }

    fun fetchToken() {
        firebaseInstanceId.instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception?.let { firebaseAnalyticsWrapper.recordException(it) }
                    return@OnCompleteListener
                }

                // A missing result or token is skipped silently, so subscribe is not called and
                // nothing is recorded.
                task.result?.token?.let {
                    subscribe(it)
                }
            })
    }

    fun subscribe(token: String) {
        // When logged out, neither the channel nor the backend call happens, so subscribe must run
        // again after login for the token to reach the server.
        if (userAccountPersisterHelper.isLoggedIn()) {

            createNotificationChannel()

            passengerApi
                .subscribePushNotifications(
                    PushNotificationSubscriptionWrapper(
                        PushNotificationSubscription(token)
                    )
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(NoOpSubscriptionObserver, Consumer<Throwable> {
                    firebaseAnalyticsWrapper.recordException(it)
                })
        }
    }

    private object NoOpSubscriptionObserver : Consumer<PushNotificationSubscriptionWrapper> {
        override fun accept(t: PushNotificationSubscriptionWrapper) {}
    }
}
