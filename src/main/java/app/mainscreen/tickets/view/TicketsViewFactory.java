/*
 * Exposes the TicketsView held by a TicketsModule as an injectable binding. Each get() calls the
 * module's provideView() and turns a null result into NullPointerException.
 */
package app.mainscreen.tickets.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView;

public final class TicketsViewFactory implements Factory<TicketsView> {
    private final TicketsModule ticketsModule;

    public TicketsViewFactory(TicketsModule ticketsModule) {
        this.ticketsModule = ticketsModule;
    }

    public static TicketsViewFactory create(TicketsModule ticketsModule) {
        return new TicketsViewFactory(ticketsModule);
    }

    public static TicketsView provideView(TicketsModule ticketsModule) {
        TicketsView ticketsView = ticketsModule.provideView();
        Preconditions.checkNotNull(ticketsView, "Cannot return null from a non-@Nullable @Provides method");
        return ticketsView;
    }

    @Override
    public TicketsView get() {
        // There is no caching here; the tickets injector wraps this factory in DoubleCheck, so the
        // module is asked only once there.
        return provideView(ticketsModule);
    }
}
