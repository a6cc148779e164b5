/*
 * Supplies TicketSelectionPresenter objects to Dagger. The constructor only stores the six
 * providers; each get() asks every provider for a value and passes the results, in constructor
 * order, to newInstance. create is the static entry point a component uses to obtain the factory.
 * newInstance lets a caller that already holds the six dependencies build a presenter without any
 * providers. Whether presenters share a dependency is decided by the provider passed in; a
 * DoubleCheck-wrapped provider, for example, returns the same object on every call.
 */
package app.tickets.selection;

import android.content.res.Resources;

import app.booking.route.ConnectRepository;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;

import dagger.internal.Factory;

import io.dortatia.connect.data.routes.BaseTicketMapper;
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel;
import io.dortatia.connect.mainScreen.features.tickets.view.TicketsView;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds a TicketSelectionPresenter from six providers and keeps no instance, so every get() call returns a
 * new presenter.
 */
public final class TicketPresenterFactory implements Factory<TicketSelectionPresenter> {
  private final Provider<TicketsView> view;

  private final Provider<ConnectRepository> ticketRepository;

  /**
   * Holds the MainScreenRouter provider, whose value is passed third to the presenter constructor.
   */
  private final Provider<MainScreenRouter> dataSource;

  private final Provider<Resources> resources;

  private final Provider<BaseTicketMapper<List<TicketModel>>> mapper;

  /**
   * Holds the DialogManager provider, whose value is passed last to the presenter constructor.
   */
  private final Provider<DialogManager> interactor;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public TicketPresenterFactory(
      Provider<TicketsView> view,
      Provider<ConnectRepository> ticketRepository,
      Provider<MainScreenRouter> dataSource,
      Provider<Resources> resources,
      Provider<BaseTicketMapper<List<TicketModel>>> mapper,
      Provider<DialogManager> interactor) {
    this.view = view;
    this.ticketRepository = ticketRepository;
    this.dataSource = dataSource;
    this.resources = resources;
    this.mapper = mapper;
    this.interactor = interactor;
  }

  /**
   * Static equivalent of the constructor; it also stores the providers without calling them.
   */
  public static TicketPresenterFactory create(
      Provider<TicketsView> view,
      Provider<ConnectRepository> ticketRepository,
      Provider<MainScreenRouter> dataSource,
      Provider<Resources> resources,
      Provider<BaseTicketMapper<List<TicketModel>>> mapper,
      Provider<DialogManager> interactor) {
    return new TicketPresenterFactory(view, ticketRepository, dataSource, resources, mapper, interactor);
  }

  /**
   * Passes already-resolved values straight through without checks; their order mirrors the
   * TicketSelectionPresenter constructor.
   */
  public static TicketSelectionPresenter newInstance(
      TicketsView view,
      ConnectRepository ticketRepository,
      MainScreenRouter dataSource,
      Resources resources,
      BaseTicketMapper<List<TicketModel>> mapper,
      DialogManager interactor) {
    return new TicketSelectionPresenter(view, ticketRepository, dataSource, resources, mapper, interactor);
  }

  @Override
  public TicketSelectionPresenter get() {
    // Each provider is called once per get(), in field order, so any provider that creates objects
    // gives every presenter its own instance.
    return
        newInstance(
            view.get(),
            ticketRepository.get(),
            dataSource.get(),
            resources.get(),
            mapper.get(),
            interactor.get());
  }
}
