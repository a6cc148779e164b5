// Stand-in for com.braintreepayments.api.models.CardBuilder (Braintree Android v3, not served by Maven
// Central with its dependencies): the card to tokenize, readable by a test through its getters.
package com.braintreepayments.api.models;

public class CardBuilder {

    private String cardNumber;
    private String expirationMonth;
    private String expirationYear;
    private String cvv;
    private String countryCode;
    private String postalCode;

    public CardBuilder cardNumber(String number) {
        cardNumber = number;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
        return this;
    }

    public CardBuilder expirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    /** ISO 3166 alpha-3 country code of the billing address. */
    public CardBuilder countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public CardBuilder postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getCvv() {
        return cvv;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
