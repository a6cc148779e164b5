/*
 * Builds an MLoginPaymentPresenterImpl on demand. The constructor stores three providers, and each
 * get() pulls one value from each and hands them to the presenter constructor through newInstance.
 * The field repository supplies the PaymentsInteractor and interactor supplies the DialogManager.
 */
package app.login.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentView;
import app.payments.data.PaymentsInteractor;
import app.support.dialog.DialogManager;

public final class MloginPresenterFactory implements Factory<MLoginPaymentPresenterImpl> {
  private final Provider<MLoginPaymentView> view;

  private final Provider<PaymentsInteractor> repository;

  private final Provider<DialogManager> interactor;

  public MloginPresenterFactory(
      Provider<MLoginPaymentView> view,
      Provider<PaymentsInteractor> repository,
      Provider<DialogManager> interactor) {
    this.view = view;
    this.repository = repository;
    this.interactor = interactor;
  }

  public static MloginPresenterFactory create(
      Provider<MLoginPaymentView> view,
      Provider<PaymentsInteractor> repository,
      Provider<DialogManager> interactor) {
    return new MloginPresenterFactory(view, repository, interactor);
  }

  /**
   * Proxies {@link MLoginPaymentPresenterImpl#MLoginPaymentPresenterImpl(MLoginPaymentView,
   * PaymentsInteractor, DialogManager)}.
   */
  public static MLoginPaymentPresenterImpl newInstance(
      MLoginPaymentView view, PaymentsInteractor repository, DialogManager interactor) {
    return new MLoginPaymentPresenterImpl(view, repository, interactor);
  }

  @Override
  public MLoginPaymentPresenterImpl get() {
    // Nothing is cached here, so every call builds a new presenter and calls get() on all three
    // providers. Whether the view or other inputs are shared depends only on the providers passed
    // in.
    return newInstance(view.get(), repository.get(), interactor.get());
  }
}
