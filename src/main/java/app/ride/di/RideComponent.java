/*
 * Builds the object graph behind a RideLayout and injects its presenter. initialize creates one
 * provider per dependency. Most providers forward to a MainScreenComponent method with a null
 * check, while the ride view, the ride model mapper and the presenter contract are wrapped in
 * DoubleCheck, so each is built at most once per component. bindLayout takes the presenter from
 * the memoized contract provider, so every layout bound by one component receives the same
 * presenter object.
 */
package app.ride.di;

import android.app.Application;
import android.content.res.Resources;
import app.analytics.AnalyticsSender;
import app.booking.route.RatingPrompt;
import app.config.remote.ConfigurationRepository;
import app.core.resources.Clock;
import app.core.resources.TimeStringFormatter;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.di.providers.MainScreenComponent;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.network.api.ConnectApi;
import app.payment.braintree.CardTypeMapper;
import app.ride.mapper.RideModelMapper;
import app.ride.presenter.BookingPresenterFactory;
import app.ride.presenter.RidePresenter;
import app.ride.presenter.RidePresenterContract;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.ride.view.RideLayout;
import io.dortatia.connect.mainScreen.features.ride.view.RideLayoutSetters;
import io.dortatia.connect.mainScreen.features.ride.view.RideView;
import javax.inject.Provider;

public final class RideComponent implements RideLayoutBinder {
  /**
   * Memoized: the module's ride view is read on the first request and then reused.
   */
  private Provider<RideView> rideView;

  private Provider<MainScreenRouter> mainScreenRouter;

  private Provider<BookingInteractor> bookingInteractor;

  private Provider<RatingPrompt> ratingPrompt;

  private Provider<ConnectApi> connectApi;

  private Provider<Resources> resources;

  private Provider<CardTypeMapper> cardTypeMapper;

  private Provider<Clock> clock;

  private Provider<TimeStringFormatter> timeStringFormatter;

  private Provider<ConfigurationRepository> configurationRepository;

  private Provider<RideModelMapper> rideModelMapper;

  private Provider<AnalyticsSender> analyticsSender;

  private Provider<Application> application;

  private Provider<IntentHelper> intentHelper;

  private Provider<ErrorMapper> errorMapper;

  private Provider<DialogManager> dialogManager;

  /**
   * Not memoized itself; each get() would build a new RidePresenter, but the only caller in this
   * file is the memoized ridePresenterContract provider.
   */
  private Provider<RidePresenter> ridePresenter;

  /**
   * The presenter handed to layouts. DoubleCheck also makes the module's providePresenter
   * registration run only once per component.
   */
  private Provider<RidePresenterContract> ridePresenterContract;

  private RideComponent(RidePresenterModule ridePresenterModuleParam,
      MainScreenComponent appComponentParam) {

    // Every provider is wired in the constructor, so all of them exist before any bindLayout call.
    initialize(ridePresenterModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final RidePresenterModule ridePresenterModuleParam,
      final MainScreenComponent appComponentParam) {
    // DoubleCheck.provider caches the first value and returns it on later calls, in a thread-safe
    // way.
    this.rideView = DoubleCheck.provider(RideViewProvider.create(ridePresenterModuleParam));
    // Each provider below forwards to the component method called in its class's get(). For
    // example, connectApi is served by locationProvider(), cardTypeMapper by bookingDataStore()
    // and clock by timeFormatter().
    this.mainScreenRouter = new RideNavigatorProvider(appComponentParam);
    this.bookingInteractor = new BookingInteractorProvider(appComponentParam);
    this.ratingPrompt = new RideRepositoryProvider(appComponentParam);
    this.connectApi = new StringProvider(appComponentParam);
    this.resources = new ResourcesProvider(appComponentParam);
    this.cardTypeMapper = new NetworkProvider(appComponentParam);
    this.clock = new DateFormatterProvider(appComponentParam);
    this.timeStringFormatter = new LocationProvider(appComponentParam);
    this.configurationRepository = new PreferencesProvider(appComponentParam);
    // This line must come after the five providers it takes are assigned. The field values are
    // read at this call, so a provider assigned later would reach the factory as null.
    this.rideModelMapper = DoubleCheck.provider(RideViewPresenterFactory.create(ridePresenterModuleParam, resources, cardTypeMapper, clock, timeStringFormatter, configurationRepository));
    this.analyticsSender = new AnalyticsProvider(appComponentParam);
    this.application = new ApplicationProvider(appComponentParam);
    // Depends on application being assigned just above; CacheStoreFactory turns the Application
    // provider into the IntentHelper provider.
    this.intentHelper = CacheStoreFactory.create(application);
    this.errorMapper = new ConfigProvider(appComponentParam);
    // DialogManager is served by the component's dialogHelper() method.
    this.dialogManager = new BookingRepositoryProvider(appComponentParam);
    // Passes eleven providers in the order BookingPresenterFactory.create takes them. Each must
    // already be assigned, for the same reason as the mapper above.
    this.ridePresenter = BookingPresenterFactory.create(rideView, mainScreenRouter, bookingInteractor, ratingPrompt, connectApi, rideModelMapper, resources, analyticsSender, intentHelper, errorMapper, dialogManager);
    // Assigned last because it wraps ridePresenter. The first get() builds the presenter and
    // passes it to the module, and later calls return that same object.
    this.ridePresenterContract = DoubleCheck.provider(RidePresenterProvider.create(ridePresenterModuleParam, ridePresenter));
  }

  private RideLayout injectLayout(RideLayout instance) {
    // The first bind is what first asks the memoized contract provider for its presenter; later
    // binds on this component reuse the same one.
    RideLayoutSetters.setPresenter(instance, ridePresenterContract.get());
    return instance;
  }

  @Override
  public void bindLayout(RideLayout layout) {
    injectLayout(layout);
  }

  public static final class Builder {
    private RidePresenterModule ridePresenterModule;

    private MainScreenComponent appComponent;

    private Builder() {
    }

    /**
     * Both requirements are checked before construction, and the setters reject null, so
     * initialize never receives a null argument.
     */
    public RideLayoutBinder build() {
      Preconditions.checkBuilderRequirement(ridePresenterModule, RidePresenterModule.class);
      Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
      return new RideComponent(ridePresenterModule, appComponent);
    }

    public Builder setAppComponent(MainScreenComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(RidePresenterModule module) {
      this.ridePresenterModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Like the other nested providers, it asks the component again on every get(), so any caching is
   * left to the component. A null result throws NullPointerException with the message shown.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsSender> {
    private final MainScreenComponent appComponent;

    AnalyticsProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsSender get() {
      return Preconditions.checkNotNull(appComponent.analyticsSender(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final MainScreenComponent appComponent;

    ApplicationProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BookingInteractorProvider implements Provider<BookingInteractor> {
    private final MainScreenComponent appComponent;

    BookingInteractorProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BookingInteractor get() {
      return Preconditions.checkNotNull(appComponent.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the DialogManager type from the component's dialogHelper() method.
   */
  private static class BookingRepositoryProvider implements Provider<DialogManager> {
    private final MainScreenComponent appComponent;

    BookingRepositoryProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the ErrorMapper type from the component's locationRepository() method.
   */
  private static class ConfigProvider implements Provider<ErrorMapper> {
    private final MainScreenComponent appComponent;

    ConfigProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.locationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the Clock type from the component's timeFormatter() method.
   */
  private static class DateFormatterProvider implements Provider<Clock> {
    private final MainScreenComponent appComponent;

    DateFormatterProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Clock get() {
      return Preconditions.checkNotNull(appComponent.timeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the TimeStringFormatter type from the component's taskTimeFormatter() method.
   */
  private static class LocationProvider implements Provider<TimeStringFormatter> {
    private final MainScreenComponent appComponent;

    LocationProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TimeStringFormatter get() {
      return Preconditions.checkNotNull(appComponent.taskTimeFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the CardTypeMapper type from the component's bookingDataStore() method.
   */
  private static class NetworkProvider implements Provider<CardTypeMapper> {
    private final MainScreenComponent appComponent;

    NetworkProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CardTypeMapper get() {
      return Preconditions.checkNotNull(appComponent.bookingDataStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the ConfigurationRepository type from the component's rideRepository() method.
   */
  private static class PreferencesProvider implements Provider<ConfigurationRepository> {
    private final MainScreenComponent appComponent;

    PreferencesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(appComponent.rideRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RideNavigatorProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent appComponent;

    RideNavigatorProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(appComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the RatingPrompt type from the component's userFeedbackProvider() method.
   */
  private static class RideRepositoryProvider implements Provider<RatingPrompt> {
    private final MainScreenComponent appComponent;

    RideRepositoryProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RatingPrompt get() {
      return Preconditions.checkNotNull(appComponent.userFeedbackProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ResourcesProvider implements Provider<Resources> {
    private final MainScreenComponent appComponent;

    ResourcesProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return Preconditions.checkNotNull(appComponent.resources(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the ConnectApi type from the component's locationProvider() method.
   */
  private static class StringProvider implements Provider<ConnectApi> {
    private final MainScreenComponent appComponent;

    StringProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectApi get() {
      return Preconditions.checkNotNull(appComponent.locationProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
