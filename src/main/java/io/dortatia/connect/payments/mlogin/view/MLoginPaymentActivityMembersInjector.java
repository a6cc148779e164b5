/*
 * Two static setters write dependencies straight into MLoginPaymentActivity fields: the presenter
 * into mLoginPaymentPresenter, and the PaymentFragmentFactory into the field named
 * swmPaymentWrapper.
 */
package io.dortatia.connect.payments.mlogin.view;

import app.login.di.MLoginPaymentPresenter;
import app.payment.ui.PaymentFragmentFactory;

public final class MLoginPaymentActivityMembersInjector {
    public static void injectPresenter(MLoginPaymentActivity instance, MLoginPaymentPresenter mLoginPaymentPresenter) {
        instance.mLoginPaymentPresenter = mLoginPaymentPresenter;
    }

    public static void injectFragmentFactory(MLoginPaymentActivity instance, PaymentFragmentFactory swmPaymentWrapper) {
        instance.swmPaymentWrapper = swmPaymentWrapper;
    }
}
