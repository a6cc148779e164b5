/*
 * Assembles the objects behind one EvdeRelLayout. The Builder collects an EvdeRelModule and a
 * MainScreenComponent, and build() checks both before creating a component whose constructor runs
 * initialize(), which sets up every provider in dependency order. Screen-local values come from
 * the module through factories, shared values are fetched from the MainScreenComponent on every
 * get(), and the presenter is assembled from both. inject() then puts the memoized contract onto
 * the layout, so all layouts injected through one component instance share one contract, one view
 * and one mapper.
 */
package app.evderel.di;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.di.providers.MainScreenComponent;
import app.mainscreen.presenter.MainScreenRouter;
import app.evderel.mapping.EvdeRelModelMapper;
import app.evderel.presentation.EvdeRelContract;
import app.evderel.presentation.EvdeRelInteractorFactory;
import app.evderel.presentation.EvdeRelPresenter;
import app.support.dialog.DialogManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout;
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayoutSetters;
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView;

/**
 * Wires the mode comparison screen. The module supplies screen-local objects and the main screen
 * component supplies shared ones, and the resulting contract is set on each injected
 * EvdeRelLayout.
 */
public final class EvdeRelComponent implements EvdeRelLayoutInjector {
  /**
   * Memoized, so module.provideView() runs at most once per component and every reader gets the
   * same EvdeRelView.
   */
  private Provider<EvdeRelView> presenterProvider;

  /**
   * Plain delegate to mainScreenInteractor() that is not memoized here, so any reuse of the
   * repository is decided by the MainScreenComponent.
   */
  private Provider<ConnectRepository> routeProvider;

  /**
   * Memoized like presenterProvider, giving one EvdeRelModelMapper per component.
   */
  private Provider<EvdeRelModelMapper> stateProvider;

  private Provider<MainScreenRouter> bookingProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<AnalyticsSender> configProvider;

  private Provider<DialogManager> flagsProvider;

  private Provider<EvdeRelPresenter> interactorProvider;

  /**
   * The only provider that inject() reads. It is memoized, so the first injection builds the
   * contract and later injections reuse it.
   */
  private Provider<EvdeRelContract> modelProvider;

  /**
   * Reached only through Builder.build(), which has already rejected a missing module or
   * component.
   */
  private EvdeRelComponent(EvdeRelModule evdeRelModuleParam,
      MainScreenComponent mainScreenComponentParam) {

    initialize(evdeRelModuleParam, mainScreenComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each provider field is read at the moment it is passed on. Every
   * provider handed to EvdeRelInteractorFactory.create must be assigned above that call, and
   * modelProvider must come last because it wraps interactorProvider. Moving an assignment further
   * down would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final EvdeRelModule evdeRelModuleParam,
      final MainScreenComponent mainScreenComponentParam) {
    this.presenterProvider =
        DoubleCheck.provider(ViewFactory.create(evdeRelModuleParam));
    this.routeProvider = new RouteRepositoryProvider(mainScreenComponentParam);
    this.stateProvider =
        DoubleCheck.provider(ModeStateFactory.create(evdeRelModuleParam));
    this.bookingProvider = new BookingRepositoryProvider(mainScreenComponentParam);
    this.resourcesProvider = new ResourcesProvider(mainScreenComponentParam);
    this.configProvider = new AppConfigProvider(mainScreenComponentParam);
    this.flagsProvider = new FeatureFlagsProvider(mainScreenComponentParam);
    // Not wrapped in DoubleCheck, so each get() yields a new EvdeRelPresenter. Here it is
    // only read through modelProvider, whose memoization means it is built once.
    this.interactorProvider = EvdeRelInteractorFactory.create(this.presenterProvider,
        this.routeProvider, this.stateProvider, this.bookingProvider, this.resourcesProvider,
        this.configProvider, this.flagsProvider);
    this.modelProvider =
        DoubleCheck.provider(ModelFactory.create(evdeRelModuleParam,
            this.interactorProvider));
  }

  /**
   * The first call triggers the chain: modelProvider asks ModelFactory, which requests a presenter
   * from interactorProvider and hands it to the module. Later calls only reuse the cached
   * contract.
   */
  private EvdeRelLayout injectLayout(EvdeRelLayout instance) {
    EvdeRelLayoutSetters.setPresenter(instance, modelProvider.get());
    return instance;
  }

  @Override
  public void inject(EvdeRelLayout layout) {
    // The returned layout is not needed, since the presenter is set on the same instance.
    injectLayout(layout);
  }

  /**
   * Both setters must be called before build(), in any order, and a repeated setter keeps the last
   * value. Each build() makes a new component with its own memoized objects.
   */
  public static final class Builder {
    private EvdeRelModule evdeRelModule;

    private MainScreenComponent mainScreenComponent;

    private Builder() {
    }

    public EvdeRelLayoutInjector build() {
      // Throws if setModule was never called; the next line makes the same check for setComponent.
      Preconditions.checkBuilderRequirement(evdeRelModule, EvdeRelModule.class);
      Preconditions.checkBuilderRequirement(mainScreenComponent, MainScreenComponent.class);
      return new EvdeRelComponent(evdeRelModule, mainScreenComponent);
    }

    public Builder setComponent(MainScreenComponent component) {
      // A null argument throws NullPointerException at once, so build() only has to catch setters
      // that were never called.
      Preconditions.checkNotNull(component);
      this.mainScreenComponent = component;
      return this;
    }

    public Builder setModule(EvdeRelModule module) {
      Preconditions.checkNotNull(module);
      this.evdeRelModule = module;
      return this;
    }
  }

  /**
   * Each nested provider follows this pattern: it calls one MainScreenComponent method per get()
   * and turns a null result into a NullPointerException. This one supplies the MainScreenRouter.
   */
  private static class BookingRepositoryProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent mainScreenComponent;

    BookingRepositoryProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MainScreenRouter get() {
      MainScreenRouter instance = mainScreenComponent.mainScreenRouter();
      Preconditions.checkNotNull(instance,
          "Cannot return null from a non-@Nullable component method");
      return instance;
    }
  }

  /**
   * Supplies the ConnectRepository through mainScreenInteractor().
   */
  private static class RouteRepositoryProvider implements Provider<ConnectRepository> {
    private final MainScreenComponent mainScreenComponent;

    RouteRepositoryProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public ConnectRepository get() {
      ConnectRepository instance = mainScreenComponent.mainScreenInteractor();
      Preconditions.checkNotNull(instance,
          "Cannot return null from a non-@Nullable component method");
      return instance;
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent mainScreenComponent;

    ResourcesProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Resources get() {
      Resources instance = mainScreenComponent.resources();
      Preconditions.checkNotNull(instance,
          "Cannot return null from a non-@Nullable component method");
      return instance;
    }
  }

  /**
   * Supplies the AnalyticsSender, which the component stores in configProvider.
   */
  private static class AppConfigProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent mainScreenComponent;

    AppConfigProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AnalyticsSender get() {
      AnalyticsSender instance = mainScreenComponent.analyticsSender();
      Preconditions.checkNotNull(instance,
          "Cannot return null from a non-@Nullable component method");
      return instance;
    }
  }

  /**
   * Supplies the DialogManager from dialogHelper().
   */
  private static class FeatureFlagsProvider implements Provider<DialogManager> {
    private final MainScreenComponent mainScreenComponent;

    FeatureFlagsProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DialogManager get() {
      DialogManager instance = mainScreenComponent.dialogHelper();
      Preconditions.checkNotNull(instance,
          "Cannot return null from a non-@Nullable component method");
      return instance;
    }
  }
}
