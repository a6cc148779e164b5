// Stand-in for com.braintreepayments.api.Card (Braintree Android v3, not served by Maven Central with its
// dependencies). tokenize() sends the card to StandInGateway, which checks it as the gateway does (number:
// 12-19 digits passing the Luhn check; month 1-12; a 2- or 4-digit year; not expired; CVV of 3 or 4
// digits) and answers 422 "Credit card is invalid" with creditCard field errors, else 422 "Credit card
// verification failed" (declined, no field errors) unless a test switched the gateway to approve, when a
// CardNonce is posted instead.
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.ThreeDSecureInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Card {

    private Card() {
    }

    public static void tokenize(BraintreeFragment fragment, CardBuilder card) {
        StandInGateway.record(card);
        List<BraintreeError> errors = validate(card);
        if (!errors.isEmpty()) {
            fragment.postError(new ErrorWithResponse(422, "Credit card is invalid",
                    Collections.singletonList(new BraintreeError("creditCard", "Credit card is invalid", errors))));
        } else if (!StandInGateway.approves) {
            fragment.postError(new ErrorWithResponse(422, "Credit card verification failed", null));
        } else {
            fragment.postNonce(new CardNonce(StandInGateway.issueNonce("tokencc"), new ThreeDSecureInfo(false, false)));
        }
    }

    private static List<BraintreeError> validate(CardBuilder card) {
        List<BraintreeError> errors = new ArrayList<>();
        String number = card.getCardNumber() == null ? "" : card.getCardNumber();
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            errors.add(new BraintreeError("number", "Credit card number is invalid", null));
        }
        int month = parse(card.getExpirationMonth(), "\\d{1,2}");
        if (month < 1 || month > 12) {
            errors.add(new BraintreeError("expirationMonth", "Expiration month is invalid", null));
        }
        int year = parse(card.getExpirationYear(), "\\d{2}|\\d{4}");
        if (year >= 0 && year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        if (year < 0 || year < now.get(Calendar.YEAR)
                || (year == now.get(Calendar.YEAR) && month >= 1 && month < now.get(Calendar.MONTH) + 1)) {
            errors.add(new BraintreeError("expirationYear", "Expiration year is invalid", null));
        }
        if (card.getCvv() == null || !card.getCvv().matches("\\d{3,4}")) {
            errors.add(new BraintreeError("cvv", "CVV must be 4 digits for American Express and 3 digits for other card types", null));
        }
        return errors;
    }

    private static int parse(String value, String pattern) {
        return value != null && value.matches(pattern) ? Integer.parseInt(value) : -1;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
