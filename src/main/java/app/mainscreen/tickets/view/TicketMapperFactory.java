/*
 * Supplies the ticket list mapper by passing a Resources instance to the TicketsModule's
 * provideTicketMapper and rejecting a null result. Every get() requests a fresh Resources and
 * calls the module again, so sharing one mapper relies on the caller wrapping this factory in a
 * caching provider.
 */
package app.mainscreen.tickets.view;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.data.routes.BaseTicketMapper;
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel;

import java.util.List;

public final class TicketMapperFactory implements Factory<BaseTicketMapper<List<TicketModel>>> {
    private final TicketsModule ticketsModule;

    private final Provider<Resources> resourcesProvider;

    public TicketMapperFactory(TicketsModule ticketsModule, Provider<Resources> resourcesProvider) {
        this.ticketsModule = ticketsModule;
        this.resourcesProvider = resourcesProvider;
    }

    public static TicketMapperFactory create(TicketsModule ticketsModule, Provider<Resources> resourcesProvider) {
        return new TicketMapperFactory(ticketsModule, resourcesProvider);
    }

    public static BaseTicketMapper<List<TicketModel>> provideMapper(TicketsModule ticketsModule, Resources res) {
        BaseTicketMapper<List<TicketModel>> mapper = ticketsModule.provideTicketMapper(res);
        Preconditions.checkNotNull(mapper, "Cannot return null from a non-@Nullable @Provides method");
        return mapper;
    }

    @Override
    public BaseTicketMapper<List<TicketModel>> get() {
        return provideMapper(ticketsModule, resourcesProvider.get());
    }
}
