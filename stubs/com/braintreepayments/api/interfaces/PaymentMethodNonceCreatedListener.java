// Stand-in for com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener (Braintree Android v3, not served by Maven
// Central with its dependencies); see com.braintreepayments.api.BraintreeFragment.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
