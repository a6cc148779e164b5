/*
 * Wraps an ErrorDataModel in a Throwable so it can be thrown; as a data class, its equality
 * compares only the wrapped error.
 */
package io.dortatia.connect.data.error

data class ErrorDataModelException(val error: ErrorDataModel) : Throwable()
