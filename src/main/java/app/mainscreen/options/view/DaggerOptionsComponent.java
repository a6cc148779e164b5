/*
 * Wires the options screen by turning an OptionsPresenterModule and a MainScreenComponent into a
 * graph of providers, then uses that graph to fill an OptionsLayout with a listener and a
 * presenter. The Builder must receive both inputs before build(), which runs initialize once to
 * link every provider. Nothing is created until bindLayout asks the presenter provider for its
 * value. The view, the option mapper and the presenter are memoized per component, while the four
 * providers backed by MainScreenComponent call into it again on each get().
 */
package app.mainscreen.options.view;

import android.content.res.Resources;
import app.config.remote.ConfigurationRepository;
import app.di.providers.MainScreenComponent;
import app.mainscreen.options.mapping.AccessibilityOptionMapper;
import app.mainscreen.options.mapping.OptionsDataFactory;
import app.mainscreen.options.presenter.OptionsPresenter;
import app.mainscreen.options.presenter.OptionsPresenterImpl;
import app.mainscreen.options.presenter.OptionsStateFactory;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.data.routes.BaseOptionMapper;
import io.dortatia.connect.mainScreen.features.options.model.OptionModel;
import io.dortatia.connect.mainScreen.features.options.view.OptionsAdapter;
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayout;
import io.dortatia.connect.mainScreen.features.options.view.OptionsLayoutSetters;
import io.dortatia.connect.mainScreen.features.options.view.OptionsView;

import java.util.List;

public final class DaggerOptionsComponent implements OptionsLayoutListener {
  private Provider<OptionsView> optionsViewProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<ConfigurationRepository> preferencesProvider;

  /**
   * Not memoized, but it is only read through optionMapperProvider's memoized wrapper, so one
   * mapper is built per component.
   */
  private Provider<AccessibilityOptionMapper> optionsDataProvider;

  private Provider<BaseOptionMapper<List<OptionModel>>> optionMapperProvider;

  private Provider<MainScreenRouter> routeRepositoryProvider;

  private Provider<DialogManager> serviceProvider;

  private Provider<OptionsPresenterImpl> optionsStateProvider;

  /**
   * Memoized, so every layout bound through this component receives the same presenter instance.
   */
  private Provider<OptionsPresenter> optionsViewModelProvider;

  private DaggerOptionsComponent(OptionsPresenterModule optionsModuleParam,
      MainScreenComponent appComponentParam) {

    initialize(optionsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create() stores the provider objects it is given, so a field must be
   * assigned before it is passed on. Passing a field that is still null would only fail later,
   * when get() reaches it.
   */
  private void initialize(final OptionsPresenterModule optionsModuleParam,
      final MainScreenComponent appComponentParam) {
    this.optionsViewProvider = DoubleCheck.provider(OptionsViewFactory.create(optionsModuleParam));
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    // This one provider feeds both the mapper data and the presenter. Because it is not memoized,
    // each of those get() calls asks rideRepository() separately.
    this.preferencesProvider = new PreferencesProvider(appComponentParam);
    this.optionsDataProvider = OptionsDataFactory.create(resourcesProvider, preferencesProvider);
    this.optionMapperProvider = DoubleCheck
            .provider(OptionMapperFactory.create(optionsModuleParam, optionsDataProvider));
    this.routeRepositoryProvider = new RouteRepositoryProvider(appComponentParam);
    this.serviceProvider = new ServiceProvider(appComponentParam);
    this.optionsStateProvider = OptionsStateFactory
            .create(optionsViewProvider, optionMapperProvider, routeRepositoryProvider,
                    preferencesProvider, serviceProvider);
    // The first get() builds the whole chain. The presenter factory asks optionsStateProvider,
    // which resolves the memoized view and the memoized mapper (itself resolving Resources and
    // rideRepository()), then mainScreenRouter(), rideRepository() again and dialogHelper().
    this.optionsViewModelProvider = DoubleCheck
            .provider(OptionsPresenterFactory.create(optionsModuleParam, optionsStateProvider));
  }

  private OptionsLayout injectLayout(OptionsLayout layout) {
    // A new OptionsAdapter is created for every layout, whereas the presenter is shared.
    OptionsLayoutSetters.setListener(layout, new OptionsAdapter());

    OptionsLayoutSetters.setPresenter(layout, optionsViewModelProvider.get());

    return layout;
  }

  @Override
  public void bindLayout(OptionsLayout layout) {
    injectLayout(layout);
  }

  public static final class Builder {
    private OptionsPresenterModule optionsModule;

    private MainScreenComponent appComponent;

    private Builder() {
    }

    public OptionsLayoutListener build() {
      // The module is checked first, so when both inputs are missing the message names
      // OptionsPresenterModule.
      if (optionsModule == null) {
        throw new IllegalStateException(OptionsPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(MainScreenComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOptionsComponent(optionsModule, appComponent);
    }

    public Builder appComponent(MainScreenComponent appComponent) {
      // A null argument throws NullPointerException here, at the setter, rather than waiting for
      // build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder optionsModule(OptionsPresenterModule optionsModule) {
      this.optionsModule = Preconditions.checkNotNull(optionsModule);
      return this;
    }
  }

  /**
   * Each of the four nested providers forwards one MainScreenComponent method per get() and caches
   * nothing. When that method returns null, it throws NullPointerException with the shown message.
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

  private static class RouteRepositoryProvider implements Provider<MainScreenRouter> {
    private final MainScreenComponent appComponent;

    RouteRepositoryProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MainScreenRouter get() {
      return Preconditions.checkNotNull(appComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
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

  private static class ServiceProvider implements Provider<DialogManager> {
    private final MainScreenComponent appComponent;

    ServiceProvider(MainScreenComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogManager get() {
      return Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
