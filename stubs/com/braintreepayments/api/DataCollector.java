// Stand-in for com.braintreepayments.api.DataCollector (Braintree Android v3, not served by Maven Central
// with its dependencies). Hands the listener, on the main looper, device data in the SDK's JSON form with
// a fresh device session id and correlation id; each string handed out is recorded in StandInGateway.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DataCollector {

    private DataCollector() {
    }

    public static void collectDeviceData(BraintreeFragment fragment, final BraintreeResponseListener<String> listener) {
        final String deviceData;
        try {
            deviceData = new JSONObject()
                    .put("device_session_id", UUID.randomUUID().toString().replace("-", ""))
                    .put("fraud_merchant_id", "600000")
                    .put("correlation_id", UUID.randomUUID().toString().replace("-", ""))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StandInGateway.record(deviceData);
        fragment.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(deviceData);
            }
        });
    }
}
