/*
 * Builds a new PaymentsInteractorImpl on every get() from a PassengerApi, a UserAccountPersister
 * and a PreferenceStore, each resolved from its provider at that moment. Nothing is cached here,
 * so a caller that needs one shared interactor must wrap this factory; createInteractor builds one
 * from values already in hand.
 */
package app.payments.data;

import app.di.settings2.UserAccountPersister;
import app.core.prefs.PreferenceStore;
import app.network.passenger.PassengerApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory<PaymentsInteractorImpl> {
  private final Provider<PassengerApi> session;

  private final Provider<UserAccountPersister> repository;

  private final Provider<PreferenceStore> client;

  public SessionFactory(Provider<PassengerApi> session,
      Provider<UserAccountPersister> repository, Provider<PreferenceStore> client) {
    this.session = session;
    this.repository = repository;
    this.client = client;
  }

  public static SessionFactory create(Provider<PassengerApi> session,
      Provider<UserAccountPersister> repository, Provider<PreferenceStore> client) {
    return new SessionFactory(session, repository, client);
  }

  public static PaymentsInteractorImpl createInteractor(PassengerApi session,
      UserAccountPersister repository, PreferenceStore client) {
    return new PaymentsInteractorImpl(session, repository, client);
  }

  @Override
  public PaymentsInteractorImpl get() {
    // Providers are read left to right; if one throws, no interactor is created and later
    // providers are not touched.
    return createInteractor(session.get(), repository.get(), client.get());
  }
}
