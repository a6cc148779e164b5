// Stand-in only, no class of the Braintree SDK: the Braintree gateway that the stand-in SDK (Card,
// ThreeDSecure, PayPal, DataCollector) talks to, in process. It records every request in order (a test
// reads them with getRequests(): CardBuilder, ThreeDSecureRequest, PayPalRequest, and the device data
// strings handed out) and answers unpaid: a valid card is declined, 3-D Secure shifts no liability and a
// PayPal billing agreement is refused. Only code in this package can switch it to approve, through the
// package-private field `approves` (a test placed in package com.braintreepayments.api); no app path can.
package com.braintreepayments.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class StandInGateway {

    /** False: the gateway declines. Package-private so that only a test in this package can set it. */
    static volatile boolean approves;

    private static final List<Object> requests = Collections.synchronizedList(new ArrayList<Object>());
    private static final Set<String> cardNonces = Collections.synchronizedSet(new HashSet<String>());

    private StandInGateway() {
    }

    /** Every request received so far, oldest first. */
    public static List<Object> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    static void record(Object request) {
        requests.add(request);
    }

    static String issueNonce(String prefix) {
        String nonce = prefix + "_" + UUID.randomUUID().toString().replace("-", "");
        if ("tokencc".equals(prefix)) {
            cardNonces.add(nonce);
        }
        return nonce;
    }

    static boolean isCardNonce(String nonce) {
        return nonce != null && cardNonces.contains(nonce);
    }
}
