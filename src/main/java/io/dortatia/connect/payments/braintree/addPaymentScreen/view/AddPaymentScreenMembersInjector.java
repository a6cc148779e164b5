/*
 * Two static setters put the presenter and the input method manager into the activity's fields;
 * each works alone, so either may run first or by itself.
 */
package io.dortatia.connect.payments.braintree.addPaymentScreen.view;

import android.view.inputmethod.InputMethodManager;

import app.payment.braintree.presenter.AddPaymentScreenView;

public final class AddPaymentScreenMembersInjector {
    public static void injectPresenter(AddPaymentScreenActivity instance, AddPaymentScreenView addPaymentScreenPresenter) {
        instance.addPaymentScreenPresenter = addPaymentScreenPresenter;
    }

    public static void injectInputMethodManager(AddPaymentScreenActivity instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }
}
