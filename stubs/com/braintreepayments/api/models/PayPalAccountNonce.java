// Stand-in for com.braintreepayments.api.models.PayPalAccountNonce (Braintree Android v3, not served by
// Maven Central with its dependencies): the nonce of an approved PayPal billing agreement.
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    public PayPalAccountNonce(String nonce) {
        super(nonce);
    }
}
