// Stand-in for com.braintreepayments.api.exceptions.ErrorWithResponse (Braintree Android v3, not served by
// Maven Central with its dependencies): a gateway answer with an error status, e.g. 422 for an invalid or
// declined card, with its field errors.
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ErrorWithResponse extends Exception {

    private final int statusCode;
    private final List<BraintreeError> fieldErrors;

    public ErrorWithResponse(int statusCode, String message, List<BraintreeError> fieldErrors) {
        super(message);
        this.statusCode = statusCode;
        this.fieldErrors = fieldErrors == null ? new ArrayList<BraintreeError>() : fieldErrors;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<BraintreeError> getFieldErrors() {
        return fieldErrors;
    }

    /** The error for field (e.g. "creditCard"), searched depth first, or null. */
    public BraintreeError errorFor(String field) {
        return BraintreeError.find(fieldErrors, field);
    }

    @Override
    public String toString() {
        return "ErrorWithResponse (" + statusCode + "): " + getMessage() + "\n" + fieldErrors;
    }
}
