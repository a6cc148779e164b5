// Stand-in for com.braintreepayments.api.BraintreeFragment (Braintree Android v3, not served by Maven
// Central with its dependencies: 3-D Secure needs Cardinal's SDK, which is not served). A headless
// Fragment holding the authorization and the listeners. Results of Card, ThreeDSecure and PayPal calls are
// posted to the main looper and, as in the SDK, kept until a listener of the right kind is added.
// The answers come from StandInGateway, which declines unless a test switches it to approve.
package com.braintreepayments.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class BraintreeFragment extends Fragment {

    private static final String EXTRA_AUTHORIZATION = "com.braintreepayments.api.EXTRA_AUTHORIZATION_TOKEN";
    private static final Pattern TOKENIZATION_KEY = Pattern.compile("^[a-zA-Z0-9]+_[a-zA-Z0-9]+_[a-zA-Z0-9_]+$");

    private interface Delivery {
        /** True when a listener took the result. */
        boolean deliver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BraintreeListener> listeners = new ArrayList<>();
    private final List<Delivery> pending = new ArrayList<>();

    /**
     * The fragment for this authorization, added to the activity if it is not there yet. The
     * authorization must be a tokenization key or a client token (base64 JSON with configUrl and
     * authorizationFingerprint), else InvalidArgumentException.
     */
    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (!isValidAuthorization(authorization)) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = "BraintreeFragment." + UUID.nameUUIDFromBytes(authorization.getBytes(StandardCharsets.UTF_8));
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing instanceof BraintreeFragment) {
            return (BraintreeFragment) existing;
        }
        BraintreeFragment fragment = new BraintreeFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_AUTHORIZATION, authorization);
        fragment.setArguments(arguments);
        try {
            fragmentManager.beginTransaction().add(fragment, tag).commitNow();
        } catch (IllegalStateException e) {
            fragmentManager.beginTransaction().add(fragment, tag).commit();
        }
        return fragment;
    }

    public String getAuthorization() {
        return getArguments() == null ? null : getArguments().getString(EXTRA_AUTHORIZATION);
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (Delivery delivery : new ArrayList<>(pending)) {
            if (delivery.deliver()) {
                pending.remove(delivery);
            }
        }
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        listeners.remove(listener);
    }

    void postNonce(final PaymentMethodNonce nonce) {
        enqueue(new Delivery() {
            @Override
            public boolean deliver() {
                boolean delivered = false;
                for (BraintreeListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof PaymentMethodNonceCreatedListener) {
                        ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
                        delivered = true;
                    }
                }
                return delivered;
            }
        });
    }

    void postError(final Exception error) {
        enqueue(new Delivery() {
            @Override
            public boolean deliver() {
                boolean delivered = false;
                for (BraintreeListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof BraintreeErrorListener) {
                        ((BraintreeErrorListener) listener).onError(error);
                        delivered = true;
                    }
                }
                return delivered;
            }
        });
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    private void enqueue(final Delivery delivery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!delivery.deliver()) {
                    pending.add(delivery);
                }
            }
        });
    }

    private static boolean isValidAuthorization(String authorization) {
        if (authorization == null || authorization.isEmpty()) {
            return false;
        }
        if (TOKENIZATION_KEY.matcher(authorization).matches()) {
            return true;
        }
        try {
            JSONObject clientToken = new JSONObject(new String(Base64.decode(authorization, Base64.DEFAULT), StandardCharsets.UTF_8));
            return clientToken.has("configUrl") && clientToken.has("authorizationFingerprint");
        } catch (Exception e) {
            return false;
        }
    }
}
