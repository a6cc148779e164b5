/*
 * Pairs a push notification subscription with an optional error through ErrorDataModelWrapper; the
 * error defaults to null.
 */
package io.dortatia.connect.data.pushNotifications

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class PushNotificationSubscriptionWrapper(private val pushNotificationSubscription: PushNotificationSubscription,
                          override val error: ErrorDataModel? = null) : ErrorDataModelWrapper
