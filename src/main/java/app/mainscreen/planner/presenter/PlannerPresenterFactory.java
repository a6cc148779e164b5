/*
 * Builds PlannerPresenter instances from six held providers. Each get() asks every provider once,
 * in constructor order, and passes the results to newInstance. newInstance builds a presenter
 * directly from dependencies that are already resolved. Nothing is cached here, so whether two
 * presenters share dependencies depends only on the providers supplied.
 */
package app.mainscreen.planner.presenter;

import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.data.autocomplete.BasePlaceMapper;
import io.dortatia.connect.mainScreen.features.planner.view.PlannerView;
import javax.inject.Provider;

public final class PlannerPresenterFactory implements Factory<PlannerPresenter> {
  private final Provider<PlannerView> plannerView;

  private final Provider<ConnectRepository> connectRepository;

  private final Provider<MainScreenRouter> mainScreenRouter;

  private final Provider<CurrentLocationSource> currentLocationSource;

  private final Provider<BasePlaceMapper<String>> placeMapper;

  private final Provider<DialogManager> dialogManager;


  public PlannerPresenterFactory(Provider<PlannerView> plannerView, Provider<ConnectRepository> connectRepository, Provider<MainScreenRouter> mainScreenRouter, Provider<CurrentLocationSource> currentLocationSource, Provider<BasePlaceMapper<String>> placeMapper, Provider<DialogManager> dialogManager) {
    this.plannerView = plannerView;
    this.connectRepository = connectRepository;
    this.mainScreenRouter = mainScreenRouter;
    this.currentLocationSource = currentLocationSource;
    this.placeMapper = placeMapper;
    this.dialogManager = dialogManager;
  }

  /**
   * Static alternative to the constructor that does no null checks, so a null provider only fails
   * later, when get() calls it.
   */
  public static PlannerPresenterFactory create(Provider<PlannerView> plannerView, Provider<ConnectRepository> connectRepository, Provider<MainScreenRouter> mainScreenRouter, Provider<CurrentLocationSource> currentLocationSource, Provider<BasePlaceMapper<String>> placeMapper, Provider<DialogManager> dialogManager) {
    return new PlannerPresenterFactory(plannerView, connectRepository, mainScreenRouter, currentLocationSource, placeMapper, dialogManager);
  }

  /**
   * Builds the presenter with no provider lookups; get() funnels through here, so any change to
   * the constructor arguments needs changing in only this one place.
   */
  public static PlannerPresenter newInstance(PlannerView plannerView, ConnectRepository connectRepository, MainScreenRouter mainScreenRouter, CurrentLocationSource currentLocationSource, BasePlaceMapper<String> placeMapper, DialogManager dialogManager) {
    return new PlannerPresenter(plannerView, connectRepository, mainScreenRouter, currentLocationSource, placeMapper, dialogManager);
  }

  @Override
  public PlannerPresenter get() {
    return newInstance(plannerView.get(), connectRepository.get(), mainScreenRouter.get(), currentLocationSource.get(), placeMapper.get(), dialogManager.get());
  }
}
