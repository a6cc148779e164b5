/*
 * Holds the Firebase registration token for a push notification subscription.
 */
package io.dortatia.connect.data.pushNotifications

data class PushNotificationSubscription(private val firebaseRegistrationToken: String)
