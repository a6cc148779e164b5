/*
 * Dagger module for the tickets screen, holding one TicketsView. It supplies a TariffTicketMapper,
 * built from the graph's Resources, as the BaseTicketMapper for List<TicketModel>. It also
 * provides the view and exposes the injected TicketSelectionPresenter wherever
 * TicketSelectionContract is requested.
 */
package app.mainscreen.tickets.view

import android.content.res.Resources
import app.tickets.mapping.TariffTicketMapper
import app.tickets.selection.TicketSelectionContract
import app.tickets.selection.TicketSelectionPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView

@Module class TicketsModule(private val ticketsView: TicketsView) {

    @Provides fun provideTicketMapper(resources: Resources): BaseTicketMapper<List<TicketModel>> = TariffTicketMapper(resources)

    @Provides fun provideView(): TicketsView = ticketsView

    @Provides fun providePresenter(ticketsPresenter: TicketSelectionPresenter): TicketSelectionContract = ticketsPresenter
}
