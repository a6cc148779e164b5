// Stand-in for com.braintreepayments.api.interfaces.BraintreeListener (Braintree Android v3, not served by
// Maven Central with its dependencies): what BraintreeFragment.addListener takes.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
