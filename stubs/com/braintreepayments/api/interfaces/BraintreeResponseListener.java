// Stand-in for com.braintreepayments.api.interfaces.BraintreeResponseListener (Braintree Android v3, not
// served by Maven Central with its dependencies).
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T t);
}
