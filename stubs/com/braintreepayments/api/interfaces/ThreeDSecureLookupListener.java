// Stand-in for com.braintreepayments.api.interfaces.ThreeDSecureLookupListener (Braintree Android v3, not
// served by Maven Central with its dependencies).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.ThreeDSecureLookup;
import com.braintreepayments.api.models.ThreeDSecureRequest;

public interface ThreeDSecureLookupListener {
    void onLookupComplete(ThreeDSecureRequest request, ThreeDSecureLookup lookup);
}
