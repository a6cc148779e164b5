// Stand-in for com.braintreepayments.api.models.PayPalRequest (Braintree Android v3, not served by Maven
// Central with its dependencies): a billing agreement request, readable by a test through its getters.
package com.braintreepayments.api.models;

public class PayPalRequest {

    private String localeCode;
    private String billingAgreementDescription;

    public PayPalRequest localeCode(String localeCode) {
        this.localeCode = localeCode;
        return this;
    }

    public PayPalRequest billingAgreementDescription(String description) {
        billingAgreementDescription = description;
        return this;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getBillingAgreementDescription() {
        return billingAgreementDescription;
    }
}
