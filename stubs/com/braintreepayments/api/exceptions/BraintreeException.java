// Stand-in for com.braintreepayments.api.exceptions.BraintreeException (Braintree Android v3, not served by
// Maven Central with its dependencies).
package com.braintreepayments.api.exceptions;

import java.io.IOException;

public class BraintreeException extends IOException {
    public BraintreeException(String message) {
        super(message);
    }
}
