// Stand-in for com.braintreepayments.api.PayPal (Braintree Android v3, not served by Maven Central with its
// dependencies). The billing agreement is sent to StandInGateway, which refuses it (a BraintreeException
// is posted) unless a test switched it to approve, when a PayPalAccountNonce is posted.
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.BraintreeException;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {

    private PayPal() {
    }

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        StandInGateway.record(request);
        if (StandInGateway.approves) {
            fragment.postNonce(new PayPalAccountNonce(StandInGateway.issueNonce("paypal")));
        } else {
            fragment.postError(new BraintreeException("The PayPal billing agreement was not approved"));
        }
    }
}
