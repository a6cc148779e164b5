/*
 * Wires the planner screen from a PlannerModule and a MainScreenComponent. initialize links the
 * providers once, and bindLayout puts the resulting presenter into a PlannerLayout, with both
 * inputs required before build(). The view, the place mapper and the presenter view are memoized
 * per component. The route repository, router, location source and dialog manager providers call
 * MainScreenComponent again on each get(). Unlike the options component, layouts receive only a
 * presenter here, with no listener.
 */
package app.mainscreen.planner.di;

import io.dortatia.connect.data.autocomplete.BasePlaceMapper;
import app.booking.route.ConnectRepository;
import app.booking.route.CurrentLocationSource;
import app.di.providers.MainScreenComponent;
import app.mainscreen.planner.presenter.PlannerPresenter;
import app.mainscreen.planner.presenter.PlannerPresenterView;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.mainScreen.features.planner.view.PlannerLayout;
import io.dortatia.connect.mainScreen.features.planner.view.PlannerLayoutSetters;
import io.dortatia.connect.mainScreen.features.planner.view.PlannerView;

public final class DaggerPlannerComponent implements PlannerLayoutBinder {
  private Provider<PlannerView> plannerViewProvider;

  private Provider<ConnectRepository> routeRepositoryProvider;

  /**
   * Holds the MainScreenRouter, which PlannerResourcesProvider obtains from mainScreenRouter().
   */
  private Provider<MainScreenRouter> resourcesProvider;

  /**
   * Holds the CurrentLocationSource, obtained from defaultPlacesInteractor().
   */
  private Provider<CurrentLocationSource> placeStateProvider;

  private Provider<BasePlaceMapper<String>> placeMapperProvider;

  private Provider<DialogManager> serviceProvider;

  /**
   * Not memoized, but read only through plannerPresenterProvider's memoized wrapper, so one
   * PlannerPresenter is built per component.
   */
  private Provider<PlannerPresenter> plannerDataProvider;

  private Provider<PlannerPresenterView> plannerPresenterProvider;

  private DaggerPlannerComponent(PlannerModule plannerModuleParam,
      MainScreenComponent appComponentParam) {

    initialize(plannerModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created before the ones that consume them. Each create() stores the objects it
   * receives, and a field that is still null would fail only at get().
   */
  private void initialize(final PlannerModule plannerModuleParam,
      final MainScreenComponent appComponentParam) {
    this.plannerViewProvider = DoubleCheck.provider(PlannerViewFactory.create(plannerModuleParam));
    this.routeRepositoryProvider = new PlannerRoutesProvider(appComponentParam);
    this.resourcesProvider = new PlannerResourcesProvider(appComponentParam);
    this.placeStateProvider = new PlannerPreferencesProvider(appComponentParam);
    this.placeMapperProvider = DoubleCheck.provider(PlaceMapperFactory.create(plannerModuleParam));
    this.serviceProvider = new PlannerServiceProvider(appComponentParam);
    // Fully qualified because the simple name PlannerPresenterFactory in this package resolves to
    // the di factory used just below. This one builds the PlannerPresenter from six providers.
    this.plannerDataProvider = app.mainscreen.planner.presenter.PlannerPresenterFactory
            .create(plannerViewProvider, routeRepositoryProvider, resourcesProvider,
                    placeStateProvider, placeMapperProvider, serviceProvider);
    // The first get() resolves the whole chain once. It draws on the memoized view and place
    // mapper from the module, and on mainScreenInteractor(), mainScreenRouter(),
    // defaultPlacesInteractor() and dialogHelper() from the component.
    this.plannerPresenterProvider = DoubleCheck
            .provider(PlannerPresenterFactory
                    .create(plannerModuleParam, plannerDataProvider));
  }

  private PlannerLayout injectLayout(PlannerLayout layout) {
    // Every layout bound through this component gets the same memoized presenter view.
    PlannerLayoutSetters.setPresenter(layout, plannerPresenterProvider.get());

    return layout;
  }

  @Override
  public void bindLayout(PlannerLayout layout) {
    injectLayout(layout);
  }

  public static final class Builder {
    private PlannerModule plannerModule;

    private MainScreenComponent appComponent;

    private Builder() {
    }

    public PlannerLayoutBinder build() {
      // The module is checked first, so when both inputs are missing the error names
      // PlannerModule.
      if (plannerModule == null) {
        throw new IllegalStateException(PlannerModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(MainScreenComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlannerComponent(plannerModule, appComponent);
    }

    public Builder appComponent(MainScreenComponent appComponent) {
      // A null argument is rejected with NullPointerException at the setter rather than at
      // build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder plannerModule(PlannerModule plannerModule) {
      this.plannerModule = Preconditions.checkNotNull(plannerModule);
      return this;
    }
  }

  /**
   * Each nested provider forwards one MainScreenComponent method per get() and caches nothing.
   * When that method returns null, it throws NullPointerException with the shown message.
   */
  private static class PlannerPreferencesProvider implements Provider<CurrentLocationSource> {
    private final MainScreenComponent appComponent;

    PlannerPreferencesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CurrentLocationSource get() {
      return Preconditions.checkNotNull(appComponent.defaultPlacesInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlannerResourcesProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent appComponent;

    PlannerResourcesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(appComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlannerRoutesProvider implements Provider<ConnectRepository> {
    private final MainScreenComponent appComponent;

    PlannerRoutesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectRepository get() {
      return Preconditions.checkNotNull(appComponent.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlannerServiceProvider implements Provider<DialogManager> {
    private final MainScreenComponent appComponent;

    PlannerServiceProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
