// Stand-in for com.braintreepayments.api.models.ThreeDSecureRequest (Braintree Android v3, not served by
// Maven Central with its dependencies): a 3-D Secure verification request, readable by a test.
package com.braintreepayments.api.models;

/**
 * Unlike the library's request, this one is not Parcelable, so it can't travel in an Intent or
 * Bundle, and it keeps only these six settings.
 */
public class ThreeDSecureRequest {

    public static final String VERSION_1 = "1";
    public static final String VERSION_2 = "2";

    private String nonce;
    private String amount;
    private String email;
    private ThreeDSecurePostalAddress billingAddress;
    private String versionRequested = VERSION_1;
    private boolean challengeRequested;

    public ThreeDSecureRequest nonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public ThreeDSecureRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public ThreeDSecureRequest email(String email) {
        this.email = email;
        return this;
    }

    public ThreeDSecureRequest billingAddress(ThreeDSecurePostalAddress billingAddress) {
        this.billingAddress = billingAddress;
        return this;
    }

    public ThreeDSecureRequest versionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
        return this;
    }

    public ThreeDSecureRequest challengeRequested(boolean challengeRequested) {
        this.challengeRequested = challengeRequested;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    public ThreeDSecurePostalAddress getBillingAddress() {
        return billingAddress;
    }

    public String getVersionRequested() {
        return versionRequested;
    }

    public boolean isChallengeRequested() {
        return challengeRequested;
    }
}
