package app.payment.ui

import androidx.fragment.app.Fragment
import swm.payment.PaymentFragment

/**
 * Hands back the mlogin payment SDK's fragment (its stand-in in stubs/), opened with the access token and
 * the background colour; the caller shows it.
 */
class PaymentFragmentFactory {
  fun createPaymentFragment(accessToken: String, backgroundColor: String): Fragment {
    return PaymentFragment.newInstance(accessToken, backgroundColor)
  }
}
