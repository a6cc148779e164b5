/*
 * Builds a SideMenuHeaderPresenter from eight injected providers: get() calls get() on each one
 * and passes the results, by position, to the presenter's constructor. The class holds no cache,
 * so every get() asks every provider again and constructs a new presenter. Whether instances are
 * shared therefore depends on how the supplied providers are scoped. create() and the constructor
 * only store the providers, and nothing is resolved until get() runs, so the factory can be wired
 * into a graph before its dependencies can be built.
 */
package app.mainscreen.sidemenuheader.presenter;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderView;

public final class SidemenuHeaderPresenterFactory implements Factory<SideMenuHeaderPresenter> {
    /**
     * Fields are matched to constructor arguments by position and type, not by name; for example
     * configProvider supplies the AnalyticsSender and componentProvider the DialogManager, and the
     * same order must hold in create(), newInstance() and get().
     */
    private final Provider<SideMenuHeaderView> sideMenuHeaderViewProvider;
    private final Provider<AccountApi> userProvider;
    private final Provider<ConfigurationRepository> dataSourceProvider;
    private final Provider<UserAccountPersister> settingsProvider;
    private final Provider<AnalyticsSender> configProvider;
    private final Provider<AppConfiguration> preferencesProvider;
    private final Provider<MainScreenRouter> navigationProvider;
    private final Provider<DialogManager> componentProvider;

    public SidemenuHeaderPresenterFactory(Provider<SideMenuHeaderView> sideMenuHeaderViewProvider, Provider<AccountApi> userProvider, Provider<ConfigurationRepository> dataSourceProvider, Provider<UserAccountPersister> settingsProvider, Provider<AnalyticsSender> configProvider, Provider<AppConfiguration> preferencesProvider, Provider<MainScreenRouter> navigationProvider, Provider<DialogManager> componentProvider) {
        this.sideMenuHeaderViewProvider = sideMenuHeaderViewProvider;
        this.userProvider = userProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.preferencesProvider = preferencesProvider;
        this.navigationProvider = navigationProvider;
        this.componentProvider = componentProvider;
    }

    public static SidemenuHeaderPresenterFactory create(Provider<SideMenuHeaderView> sideMenuHeaderViewProvider, Provider<AccountApi> userProvider, Provider<ConfigurationRepository> dataSourceProvider, Provider<UserAccountPersister> settingsProvider, Provider<AnalyticsSender> configProvider, Provider<AppConfiguration> preferencesProvider, Provider<MainScreenRouter> navigationProvider, Provider<DialogManager> componentProvider) {
        return new SidemenuHeaderPresenterFactory(sideMenuHeaderViewProvider, userProvider, dataSourceProvider, settingsProvider, configProvider, preferencesProvider, navigationProvider, componentProvider);
    }

    /**
     * Builds a presenter directly from already-resolved dependencies, skipping the providers. The
     * arguments reach the SideMenuHeaderPresenter constructor unchanged and in the same order
     * get() uses.
     */
    public static SideMenuHeaderPresenter newInstance(SideMenuHeaderView sideMenuHeaderView, AccountApi userAccountInteractor, ConfigurationRepository dataSource, UserAccountPersister settings, AnalyticsSender config, AppConfiguration preferences, MainScreenRouter navigation, DialogManager componentDialog) {
        return new SideMenuHeaderPresenter(sideMenuHeaderView, userAccountInteractor, dataSource, settings, config, preferences, navigation, componentDialog);
    }

    @Override
    public SideMenuHeaderPresenter get() {
        // Java evaluates these arguments left to right, so the view provider is asked first. If
        // any provider throws, the later ones are never called and no presenter is built.
        return newInstance(sideMenuHeaderViewProvider.get(), userProvider.get(), dataSourceProvider.get(), settingsProvider.get(), configProvider.get(), preferencesProvider.get(), navigationProvider.get(), componentProvider.get());
    }
}
