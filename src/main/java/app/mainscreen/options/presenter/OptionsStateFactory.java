/*
 * Constructs OptionsPresenterImpl from five providers: the view, the option mapper, the
 * main-screen router, the configuration repository and the dialog manager. get() resolves them in
 * that order and hands them positionally to provideOptionsState, which calls the constructor
 * directly. No instance is cached here, so each get() yields a new presenter unless the caller
 * memoizes it. The static create and provideOptionsState methods let callers build either the
 * factory or a presenter without the constructor.
 */
package app.mainscreen.options.presenter;

import app.config.remote.ConfigurationRepository;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.data.routes.BaseOptionMapper;
import io.dortatia.connect.mainScreen.features.options.model.OptionModel;
import io.dortatia.connect.mainScreen.features.options.view.OptionsView;

import java.util.List;

public final class OptionsStateFactory implements Factory<OptionsPresenterImpl> {
  private final Provider<OptionsView> optionsViewProvider;

  private final Provider<BaseOptionMapper<List<OptionModel>>> optionMapperProvider;

  /**
   * Supplies the MainScreenRouter, which is passed as the presenter's third argument.
   */
  private final Provider<MainScreenRouter> resourcesProvider;

  private final Provider<ConfigurationRepository> preferencesProvider;

  private final Provider<DialogManager> serviceProvider;

  public OptionsStateFactory(Provider<OptionsView> optionsViewProvider,
      Provider<BaseOptionMapper<List<OptionModel>>> optionMapperProvider,
      Provider<MainScreenRouter> resourcesProvider,
      Provider<ConfigurationRepository> preferencesProvider,
      Provider<DialogManager> serviceProvider) {

    this.optionsViewProvider = optionsViewProvider;
    this.optionMapperProvider = optionMapperProvider;
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.serviceProvider = serviceProvider;
  }

  public static OptionsStateFactory create(Provider<OptionsView> optionsViewProvider,
      Provider<BaseOptionMapper<List<OptionModel>>> optionMapperProvider,
      Provider<MainScreenRouter> resourcesProvider,
      Provider<ConfigurationRepository> preferencesProvider,
      Provider<DialogManager> serviceProvider) {
    return new OptionsStateFactory(optionsViewProvider, optionMapperProvider, resourcesProvider, preferencesProvider, serviceProvider);
  }

  /**
   * Arguments go straight to the constructor in the same order. Nothing is null-checked here, so a
   * null from any provider reaches OptionsPresenterImpl unchanged.
   */
  public static OptionsPresenterImpl provideOptionsState(OptionsView optionsView, BaseOptionMapper<List<OptionModel>> mapper, MainScreenRouter routeRepository, ConfigurationRepository preferencesProvider, DialogManager serviceHelper) {
    return new OptionsPresenterImpl(optionsView, mapper, routeRepository, preferencesProvider, serviceHelper);
  }

  @Override
  public OptionsPresenterImpl get() {
    return provideOptionsState(optionsViewProvider.get(), optionMapperProvider.get(), resourcesProvider.get(), preferencesProvider.get(), serviceProvider.get());
  }
}
