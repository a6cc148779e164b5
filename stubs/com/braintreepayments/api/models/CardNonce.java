// Stand-in for com.braintreepayments.api.models.CardNonce (Braintree Android v3, not served by Maven
// Central with its dependencies).
package com.braintreepayments.api.models;

public class CardNonce extends PaymentMethodNonce {

    private final ThreeDSecureInfo threeDSecureInfo;

    public CardNonce(String nonce, ThreeDSecureInfo threeDSecureInfo) {
        super(nonce);
        this.threeDSecureInfo = threeDSecureInfo;
    }

    public ThreeDSecureInfo getThreeDSecureInfo() {
        return threeDSecureInfo;
    }
}
