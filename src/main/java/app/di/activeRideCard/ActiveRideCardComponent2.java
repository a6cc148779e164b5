/*
 * Builds the object graph for the active ride card and injects its presenter into an
 * ActiveRideCardLayout. A Builder collects a module and a parent MainScreenComponent, and the
 * constructor wires every provider through initialize. After that, inject only reads the cached
 * presenter from rideProvider. DoubleCheck caches the card view, model mapper and presenter
 * contract once per component instance. The router, booking interactor, resources, formatter,
 * analytics sender and dialog manager are fetched from the parent component on every get.
 */
package app.di.activeRideCard;

import android.content.res.Resources;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import app.analytics.AnalyticsSender;
import app.di.providers.MainScreenComponent;
import app.mainscreen.activeridecard.mapper.ActiveRideCardModelMapper;
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenter;
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenterContract;
import app.mainscreen.activeridecard.presenter.RideCardViewModelFactory;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import app.core.resources.TimeStringFormatter;
import javax.inject.Provider;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout;
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayoutSetters;
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView;

/**
 * Each instance owns its own cached graph. Layouts injected by the same instance share one
 * presenter, while a component made by a new build call yields a fresh one.
 */
public final class ActiveRideCardComponent2 implements ActiveRideCardComponent {
  /**
   * Memoized by DoubleCheck, so the module's provideActiveRideCardView runs at most once per
   * component, on the first get.
   */
  private Provider<ActiveRideCardView> cardViewProvider;

  /**
   * This and the other parent-backed providers are not cached in this class, so each get calls the
   * parent component's method again.
   */
  private Provider<MainScreenRouter> mainScreenProvider;

  private Provider<BookingInteractor> bookingInteractorProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<TimeStringFormatter> timeStringFormatterProvider;

  /**
   * Cached mapper; resources and the time formatter are pulled from the parent only when the
   * mapper is first built.
   */
  private Provider<ActiveRideCardModelMapper> adapterProvider;

  private Provider<AnalyticsSender> analyticsSenderProvider;

  private Provider<DialogManager> dialogManagerProvider;

  /**
   * Uncached presenter provider from RideCardViewModelFactory. In this class it is read only
   * through rideProvider, which caches what it returns.
   */
  private Provider<ActiveRideCardPresenter> rideCardViewModelFactoryProvider;

  /**
   * Cached presenter contract; every inject call on the same component hands out this one
   * instance.
   */
  private Provider<ActiveRideCardPresenterContract> rideProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module or parent.
   */
  private ActiveRideCardComponent2(ActiveRideCardModule activeRideCardModuleParam,
      MainScreenComponent mainScreenComponentParam) {

    initialize(activeRideCardModuleParam, mainScreenComponentParam);

  }

  /**
   * Starts an empty Builder; both setters must be called before build succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. adapterProvider captures resourcesProvider and
   * timeStringFormatterProvider, the presenter factory captures six earlier providers, and
   * rideProvider captures the presenter factory. Moving a line above its inputs would pass a null
   * provider into a factory and fail later on get.
   */
  private void initialize(final ActiveRideCardModule activeRideCardModuleParam,
      final MainScreenComponent mainScreenComponentParam) {
    // DoubleCheck gives lazy, thread-safe, single creation; without it every get would ask the
    // module for a new view.
    this.cardViewProvider = DoubleCheck.provider(ProvideCardViewFactory.create(activeRideCardModuleParam));
    this.mainScreenProvider = new ProvideMainScreenProvider(mainScreenComponentParam);
    this.bookingInteractorProvider = new ProvideBookingInteractorProvider(mainScreenComponentParam);
    this.resourcesProvider = new ProvideResourcesProvider(mainScreenComponentParam);
    this.timeStringFormatterProvider = new ProvideTimeStringFormatterProvider(mainScreenComponentParam);
    this.adapterProvider = DoubleCheck.provider(ProvideAdapterFactory.create(activeRideCardModuleParam, resourcesProvider, timeStringFormatterProvider));
    this.analyticsSenderProvider = new ProvideAnalyticsProvider(mainScreenComponentParam);
    this.dialogManagerProvider = new ProvideDialogManagerProvider(mainScreenComponentParam);
    // Not wrapped in DoubleCheck; caching happens one level up, in rideProvider.
    this.rideCardViewModelFactoryProvider = RideCardViewModelFactory.create(cardViewProvider, mainScreenProvider, bookingInteractorProvider, adapterProvider, analyticsSenderProvider, dialogManagerProvider);
    this.rideProvider = DoubleCheck.provider(ProvideRideFactory.create(activeRideCardModuleParam, rideCardViewModelFactoryProvider));
  }

  /**
   * The first call on a component creates the presenter through rideProvider; later calls reuse
   * that same object. The layout is changed in place and also returned.
   */
  private ActiveRideCardLayout injectLayout(ActiveRideCardLayout instance) {
    ActiveRideCardLayoutSetters.setPresenter(instance, rideProvider.get());
    return instance;
  }

  /**
   * The return value of injectLayout is dropped because the layout passed in is the one that
   * receives the presenter.
   */
  @Override
  public void inject(ActiveRideCardLayout layout) {
    injectLayout(layout);
  }

  /**
   * Collects the two required inputs. Setters reject null at once with NullPointerException, and
   * build rejects an input never set with IllegalStateException.
   */
  public static final class Builder {
    private ActiveRideCardModule activeRideCardModule;

    private MainScreenComponent mainScreenComponent;

    private Builder() {
    }

    /**
     * Both checks run before construction, so no component exists without a module and a parent.
     * If a setter was called twice, the last value is the one used.
     */
    public ActiveRideCardComponent build() {
      Preconditions.checkBuilderRequirement(activeRideCardModule, ActiveRideCardModule.class);
      Preconditions.checkBuilderRequirement(mainScreenComponent, MainScreenComponent.class);
      return new ActiveRideCardComponent2(activeRideCardModule, mainScreenComponent);
    }

    public Builder activeRideCardModule(ActiveRideCardModule activeRideCardModule) {
      this.activeRideCardModule = Preconditions.checkNotNull(activeRideCardModule);
      return this;
    }

    public Builder mainScreenComponent(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponent);
      return this;
    }
  }

  /**
   * Adapts one parent component method into a Provider. Each get calls mainScreenRouter() anew and
   * throws NullPointerException if it returns null. The five nested classes below follow the same
   * pattern for other parent methods.
   */
  private static class ProvideMainScreenProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent mainScreenComponent;

    ProvideMainScreenProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideBookingInteractorProvider implements Provider<BookingInteractor> {
    private final MainScreenComponent mainScreenComponent;

    ProvideBookingInteractorProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public BookingInteractor get() {
      return Preconditions.checkNotNull(mainScreenComponent.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent mainScreenComponent;

    ProvideResourcesProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(mainScreenComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideTimeStringFormatterProvider implements Provider<TimeStringFormatter> {
    private final MainScreenComponent mainScreenComponent;

    ProvideTimeStringFormatterProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public TimeStringFormatter get() {
      return Preconditions.checkNotNull(mainScreenComponent.taskTimeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideAnalyticsProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent mainScreenComponent;

    ProvideAnalyticsProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(mainScreenComponent.analyticsSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideDialogManagerProvider implements Provider<DialogManager> {
    private final MainScreenComponent mainScreenComponent;

    ProvideDialogManagerProvider(MainScreenComponent mainScreenComponent) {
      this.mainScreenComponent = mainScreenComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
