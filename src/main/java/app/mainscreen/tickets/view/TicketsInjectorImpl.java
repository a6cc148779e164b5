/*
 * Wires the tickets screen: from a TicketsModule and a MainScreenComponent it builds a provider
 * graph once, at construction. On each bind() it gives a TicketsLayout a new TicketAdapter and the
 * shared TicketSelectionContract. Inner providers fetch component dependencies on every request,
 * while the view, the ticket mapper and the contract are memoized with DoubleCheck. The presenter
 * factory between them is unscoped, but because it is read only through the memoized contract
 * provider, one presenter serves every layout this injector binds. Builder requires both inputs
 * before build().
 */
package app.mainscreen.tickets.view;

import android.content.res.Resources;

import app.booking.route.ConnectRepository;
import app.di.providers.MainScreenComponent;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import app.tickets.selection.TicketPresenterFactory;
import app.tickets.selection.TicketSelectionContract;
import app.tickets.selection.TicketSelectionPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.data.routes.BaseTicketMapper;
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketAdapter;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayout;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsLayoutInjector;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView;

import java.util.List;

public final class TicketsInjectorImpl implements TicketsBinder {
    private Provider<TicketsView> ticketsViewProvider;

    private Provider<ConnectRepository> builder;

    private Provider<MainScreenRouter> navigationProvider;

    private Provider<Resources> resourcesProvider;

    private Provider<BaseTicketMapper<List<TicketModel>>> ticketMapperProvider;

    private Provider<DialogManager> componentProvider;

    /**
     * Unscoped presenter source, read only by presenterProvider below.
     */
    private Provider<TicketSelectionPresenter> ticketsContractProvider;

    /**
     * Memoized contract: created on the first bind() and reused by every later one.
     */
    private Provider<TicketSelectionContract> presenterProvider;

    private TicketsInjectorImpl(TicketsModule ticketsModule, MainScreenComponent appComponent) {
        initialize(ticketsModule, appComponent);
    }

    public static Builder builder() {
        return new TicketsInjectorImpl.Builder();
    }

    /**
     * Assignment order is required, because each create() call captures the provider references
     * present at that moment. resourcesProvider must exist before the mapper factory is created,
     * and every dependency must exist before TicketPresenterFactory.create runs.
     */
    private void initialize(TicketsModule ticketsModule,  MainScreenComponent appComponent) {
        this.ticketsViewProvider = DoubleCheck.provider(TicketsViewFactory.create(ticketsModule));
        this.builder = new TicketsDataSourceProvider(appComponent);
        this.navigationProvider = new NavigationProvider(appComponent);
        this.resourcesProvider = new ResourcesProvider(appComponent);
        // The mapper is built once, with the Resources from the first request; later answers from
        // the component do not reach it.
        this.ticketMapperProvider = DoubleCheck.provider(TicketMapperFactory.create(ticketsModule, resourcesProvider));
        this.componentProvider = new ComponentProvider(appComponent);
        this.ticketsContractProvider = TicketPresenterFactory.create(ticketsViewProvider, builder, navigationProvider, resourcesProvider, ticketMapperProvider, componentProvider);
        this.presenterProvider = DoubleCheck.provider(TicketsPresenterProvider.create(ticketsModule, ticketsContractProvider));
    }

    private TicketsLayout injectLayout(TicketsLayout instance) {
        // Each bind() gets a new adapter, so unlike the presenter, adapters are never shared
        // between layouts.
        TicketsLayoutInjector.injectAdapter(instance, new TicketAdapter());
        // The first call builds the whole chain: the view, the component dependencies, the mapper,
        // the presenter, then the module's providePresenter hook.
        TicketsLayoutInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void bind(TicketsLayout layout) {
        injectLayout(layout);
    }

    public static final class Builder {
        private TicketsModule ticketsModule;

        private MainScreenComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if a setter was never called; the setters themselves reject
         * null with NullPointerException.
         */
        public TicketsBinder build() {
            Preconditions.checkBuilderRequirement(ticketsModule, TicketsModule.class);
            Preconditions.checkBuilderRequirement(appComponent, MainScreenComponent.class);
            return new TicketsInjectorImpl(ticketsModule, appComponent);
        }

        public Builder appComponent(MainScreenComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder ticketsModule(TicketsModule ticketsModule) {
            this.ticketsModule = Preconditions.checkNotNull(ticketsModule);
            return this;
        }
    }

    /**
     * Component-backed providers query appComponent on every get() without caching and convert a
     * null answer into NullPointerException.
     */
    private static class ComponentProvider implements Provider<DialogManager> {
        private final MainScreenComponent appComponent;

        ComponentProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DialogManager get() {
            DialogManager provided = appComponent.dialogHelper();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class ResourcesProvider implements Provider<Resources> {
        private final MainScreenComponent appComponent;

        ResourcesProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Resources get() {
            Resources provided = appComponent.resources();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class NavigationProvider implements Provider<MainScreenRouter> {
        private final MainScreenComponent appComponent;

        NavigationProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MainScreenRouter get() {
            MainScreenRouter provided = appComponent.mainScreenRouter();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class TicketsDataSourceProvider implements Provider<ConnectRepository> {
        private final MainScreenComponent appComponent;

        TicketsDataSourceProvider(MainScreenComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConnectRepository get() {
            ConnectRepository provided = appComponent.mainScreenInteractor();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }
}
