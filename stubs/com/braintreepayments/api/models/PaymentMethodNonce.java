// Stand-in for com.braintreepayments.api.models.PaymentMethodNonce (Braintree Android v3, not served by
// Maven Central with its dependencies): the one-time token the app sends to its backend.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
