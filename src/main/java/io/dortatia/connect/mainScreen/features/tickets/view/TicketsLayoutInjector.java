/*
 * Two independent static setters fill the adapter and presenter fields; they may run in either
 * order, and neither checks for null.
 */
package io.dortatia.connect.mainScreen.features.tickets.view;

import app.tickets.selection.TicketSelectionContract;

/**
 * Sets the injected fields of a TicketsLayout.
 */
public final class TicketsLayoutInjector {

    public static void injectAdapter(TicketsLayout instance, TicketAdapter adapter) {
        instance.ticketsAdapter = adapter;
    }

    public static void injectPresenter(TicketsLayout instance, TicketSelectionContract presenter) {
        instance.ticketsPresenter = presenter;
    }
}
