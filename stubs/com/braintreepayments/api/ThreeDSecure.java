// Stand-in for com.braintreepayments.api.ThreeDSecure (Braintree Android v3, not served by Maven Central
// with its dependencies: the real 3-D Secure 2 flow needs Cardinal's SDK). performVerification checks the
// request (nonce and amount set, the nonce issued by StandInGateway for a card) and reports the lookup to
// the listener; continuePerformVerification posts a CardNonce whose liability is shifted only when a test
// switched the gateway to approve (otherwise a shift was possible but did not happen).
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.ThreeDSecureLookupListener;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.ThreeDSecureInfo;
import com.braintreepayments.api.models.ThreeDSecureLookup;
import com.braintreepayments.api.models.ThreeDSecureRequest;

public class ThreeDSecure {

    private ThreeDSecure() {
    }

    public static void performVerification(BraintreeFragment fragment, final ThreeDSecureRequest request,
                                           final ThreeDSecureLookupListener lookupListener) {
        StandInGateway.record(request);
        if (request.getAmount() == null || request.getNonce() == null) {
            fragment.postError(new InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"));
        } else if (!StandInGateway.isCardNonce(request.getNonce())) {
            fragment.postError(new ErrorWithResponse(422, "Unknown or expired payment_method_nonce.", null));
        } else {
            fragment.post(new Runnable() {
                @Override
                public void run() {
                    lookupListener.onLookupComplete(request, new ThreeDSecureLookup(request.isChallengeRequested()));
                }
            });
        }
    }

    public static void continuePerformVerification(BraintreeFragment fragment, ThreeDSecureRequest request,
                                                   ThreeDSecureLookup lookup) {
        boolean shifted = StandInGateway.approves;
        fragment.postNonce(new CardNonce(StandInGateway.issueNonce("tokencc"), new ThreeDSecureInfo(shifted, true)));
    }
}
