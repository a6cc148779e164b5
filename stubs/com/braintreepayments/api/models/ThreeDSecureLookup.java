// Stand-in for com.braintreepayments.api.models.ThreeDSecureLookup (Braintree Android v3, not served by
// Maven Central with its dependencies): the gateway's answer to a 3-D Secure lookup.
package com.braintreepayments.api.models;

public class ThreeDSecureLookup {

    private final boolean requiresUserAuthentication;

    public ThreeDSecureLookup(boolean requiresUserAuthentication) {
        this.requiresUserAuthentication = requiresUserAuthentication;
    }

    public boolean requiresUserAuthentication() {
        return requiresUserAuthentication;
    }
}
