// Stand-in for com.braintreepayments.api.exceptions.InvalidArgumentException (Braintree Android v3, not
// served by Maven Central with its dependencies): an authorization that is neither a tokenization key nor
// a client token.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
