/*
 * An unchecked exception with no message or cause, so callers can tell it apart only by its type.
 */
package io.dortatia.connect.booking.interactor

class MaxRetriesReachedException : RuntimeException()
