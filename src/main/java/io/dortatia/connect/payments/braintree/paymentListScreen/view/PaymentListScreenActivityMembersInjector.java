/*
 * Assigns the payment list presenter to the activity's field, and a null argument is stored
 * without complaint.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view;

import app.payments.list.module.PaymentListView;

public final class PaymentListScreenActivityMembersInjector {
    public static void injectPresenter(PaymentListScreenActivity instance, PaymentListView paymentListScreenPresenter) {
        instance.paymentListScreenPresenter = paymentListScreenPresenter;
    }
}
