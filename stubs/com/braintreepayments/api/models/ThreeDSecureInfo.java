// Stand-in for com.braintreepayments.api.models.ThreeDSecureInfo (Braintree Android v3, not served by
// Maven Central with its dependencies): the outcome of a 3-D Secure verification.
package com.braintreepayments.api.models;

public class ThreeDSecureInfo {

    private final boolean liabilityShifted;
    private final boolean liabilityShiftPossible;

    public ThreeDSecureInfo(boolean liabilityShifted, boolean liabilityShiftPossible) {
        this.liabilityShifted = liabilityShifted;
        this.liabilityShiftPossible = liabilityShiftPossible;
    }

    public boolean isLiabilityShifted() {
        return liabilityShifted;
    }

    public boolean isLiabilityShiftPossible() {
        return liabilityShiftPossible;
    }
}
