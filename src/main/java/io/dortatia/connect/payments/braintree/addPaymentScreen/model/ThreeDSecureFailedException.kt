/*
 * It extends Exception rather than RuntimeException, so Java callers must catch or declare it.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.model

class ThreeDSecureFailedException : Exception()
