package io.dortatia.connect.data.error

/**
 * Implemented by models that can contain an error.
 *
 * I.e. a model that wraps an error.
 */
interface ErrorDataModelWrapper {
    /**
     * Nullable, so an implementing model may carry no error at all.
     */
    val error: ErrorDataModel?
}
