// Stand-in for the payment fragment of the SWM "mlogin" payment SDK, which is not published anywhere this
// build can reach (the app's PaymentFragmentFactory is the only place it enters). A plain billing stand-in:
// it keeps the access token and background colour it was opened with, shows them on a plain page and
// answers unpaid: no payment method is ever set up through it.
package swm.payment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class PaymentFragment extends Fragment {
    public static final String ARG_ACCESS_TOKEN = "accessToken";
    public static final String ARG_BACKGROUND_COLOR = "backgroundColor";
    public static final String UNPAID_TEXT = "No payment method could be set up.";

    public static PaymentFragment newInstance(String accessToken, String backgroundColor) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ACCESS_TOKEN, accessToken);
        arguments.putString(ARG_BACKGROUND_COLOR, backgroundColor);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getAccessToken() {
        return requireArguments().getString(ARG_ACCESS_TOKEN);
    }

    public String getBackgroundColor() {
        return requireArguments().getString(ARG_BACKGROUND_COLOR);
    }

    /** Always false: the stand-in answers unpaid. */
    public boolean isPaymentMethodSetUp() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setBackgroundColor(Color.parseColor(getBackgroundColor()));
        page.setText(UNPAID_TEXT);
        return page;
    }
}
