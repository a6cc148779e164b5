package app.payment.ui

import androidx.fragment.app.Fragment

/**
 * Every call throws, so callers must not reach this factory.
 */
class PaymentFragmentFactory {
  fun createPaymentFragment(accessToken: String, backgroundColor: String): Fragment {
    throw RuntimeException("No-op: It is not possible to create a PaymentFragment")
  }
}
