/*
 * Turns a TicketSelectionPresenter into the TicketSelectionContract binding by handing it to the
 * TicketsModule's providePresenter hook and returning it. Each get() asks the presenter provider
 * once, and any caching belongs to whoever wraps this factory.
 */
package app.mainscreen.tickets.view;

import app.tickets.selection.TicketSelectionContract;
import app.tickets.selection.TicketSelectionPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TicketsPresenterProvider implements Factory<TicketSelectionContract> {
    private final TicketsModule ticketsModule;

    private final Provider<TicketSelectionPresenter> contractProvider;

    public TicketsPresenterProvider(TicketsModule ticketsModule, Provider<TicketSelectionPresenter> contractProvider) {
        this.ticketsModule = ticketsModule;
        this.contractProvider = contractProvider;
    }

    public static TicketsPresenterProvider create(TicketsModule ticketsModule, Provider<TicketSelectionPresenter> contractProvider) {
        return new TicketsPresenterProvider(ticketsModule, contractProvider);
    }

    /**
     * The module's return value is not used, and the result is always the presenter that was
     * passed in. The null check follows the module call, so a null presenter reaches
     * providePresenter before NullPointerException is thrown.
     */
    public static TicketSelectionContract providePresenter(TicketsModule ticketsModule, TicketSelectionPresenter presenter) {
        ticketsModule.providePresenter(presenter);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public TicketSelectionContract get() {
        return providePresenter(ticketsModule, contractProvider.get());
    }
}
