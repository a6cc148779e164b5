/*
 * Builds an ActiveRideCardPresenter from six injected providers, resolving every provider anew on
 * each get() and not caching the result, so each call yields a new presenter. The static create
 * gives generated component code a way to build the factory. The static newInstance gives a way to
 * construct the presenter from values already in hand.
 */
package app.mainscreen.activeridecard.presenter;

import app.analytics.AnalyticsSender;
import app.mainscreen.activeridecard.mapper.ActiveRideCardModelMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView;
import javax.inject.Provider;

public final class RideCardViewModelFactory implements Factory<ActiveRideCardPresenter> {
  private final Provider<ActiveRideCardView> cardViewProvider;

  private final Provider<MainScreenRouter> mapProvider;

  private final Provider<BookingInteractor> bookingInteractorProvider;

  /**
   * Despite its name, this provider supplies the ActiveRideCardModelMapper passed to the presenter
   * as its mapper.
   */
  private final Provider<ActiveRideCardModelMapper> tripRepositoryProvider;

  private final Provider<AnalyticsSender> analyticsProvider;

  /**
   * Supplies the DialogManager, which the presenter receives as dialogHelper.
   */
  private final Provider<DialogManager> tripStoreProvider;

  public RideCardViewModelFactory(Provider<ActiveRideCardView> cardViewProvider, Provider<MainScreenRouter> mapProvider, Provider<BookingInteractor> bookingInteractorProvider, Provider<ActiveRideCardModelMapper> tripRepositoryProvider, Provider<AnalyticsSender> analyticsProvider, Provider<DialogManager> tripStoreProvider) {  
    this.cardViewProvider = cardViewProvider;
    this.mapProvider = mapProvider;
    this.bookingInteractorProvider = bookingInteractorProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.tripStoreProvider = tripStoreProvider;
  }

  @Override
  public ActiveRideCardPresenter get() {  
    // Providers are resolved left to right in this order. A provider that throws stops
    // construction before the later ones are called.
    return newInstance(cardViewProvider.get(), mapProvider.get(), bookingInteractorProvider.get(), tripRepositoryProvider.get(), analyticsProvider.get(), tripStoreProvider.get());
  }

  public static RideCardViewModelFactory create(Provider<ActiveRideCardView> cardViewProvider, Provider<MainScreenRouter> mapProvider, Provider<BookingInteractor> bookingInteractorProvider, Provider<ActiveRideCardModelMapper> tripRepositoryProvider, Provider<AnalyticsSender> analyticsProvider, Provider<DialogManager> tripStoreProvider) {  
    return new RideCardViewModelFactory(cardViewProvider, mapProvider, bookingInteractorProvider, tripRepositoryProvider, analyticsProvider, tripStoreProvider);
  }

  /**
   * The parameter order must match the ActiveRideCardPresenter constructor, because several of
   * these types are passed only by position.
   */
  public static ActiveRideCardPresenter newInstance(ActiveRideCardView cardView, MainScreenRouter mainScreenRouter, BookingInteractor bookingInteractor, ActiveRideCardModelMapper mapper, AnalyticsSender analytics, DialogManager dialogHelper) {  
    return new ActiveRideCardPresenter(cardView, mainScreenRouter, bookingInteractor, mapper, analytics, dialogHelper);
  }
}
