/*
 * Maps the "event" strings of push payloads to enum constants.
 */
package io.dortatia.connect.base.pushNotifications

@Suppress("EnumNaming")
enum class PushType(val value: String) {
  BOOKING_ACCEPT_SUCCEEDED("booking:accept:succeeded"),
  BOOKING_ACCEPT_RESERVATION_ACCEPTANCE_FAILED("booking:accept:reservation_acceptance_failed"),
  BOOKING_ACCEPT_PAYMENT_FAILED("booking:accept:payment_failed"),
  BOOKING_ACCEPT_PAYMENT_METHOD_EXPIRED("booking:accept:payment_method_expired"),
  BOOKING_ACCEPT_PAYMENT_METHOD_REAUTHORIZATION_REQUIRED("booking:accept:payment_method_reauthorization_required"),
  BOOKING_ACCEPT_PAYMENT_USER_REAUTHENTICATION_REQUIRED("booking:accept:payment_user_reauthentication_required"),
  BOOKING_ACCEPT_PAYMENT_SERVER_ERROR("booking:accept:payment_server_error"),
  BOOKING_REJECT("booking:reject"),
  BOOKING_CANCEL("booking:cancel"),
  VEHICLE_ARRIVAL_PICKUP("vehicle:arrival:pickup");

  companion object {
    /**
     * Scans every constant and returns the first whose value string-equals the input. For example,
     * "booking:reject" yields BOOKING_REJECT, while null or any unlisted string returns null,
     * which the messaging service ignores.
     */
    fun fromValue(value: String?): PushType? {
      values().forEach { type ->
        if (type.value == value) return type }
      return null
    }
  }
}
