// Stand-in for com.braintreepayments.api.interfaces.BraintreeCancelListener (Braintree Android v3, not served by Maven
// Central with its dependencies); see com.braintreepayments.api.BraintreeFragment.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
