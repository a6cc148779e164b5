// Stand-in for com.braintreepayments.api.interfaces.BraintreeErrorListener (Braintree Android v3, not served by Maven
// Central with its dependencies); see com.braintreepayments.api.BraintreeFragment.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
