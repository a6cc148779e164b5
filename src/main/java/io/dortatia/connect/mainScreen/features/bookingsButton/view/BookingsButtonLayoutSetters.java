/*
 * Assigns a presenter to a BookingsButtonLayout's field directly, overwriting any earlier value
 * without checking for null.
 */
package io.dortatia.connect.mainScreen.features.bookingsButton.view;

import app.bookings.button.presenter.BookingsButtonActions;

public final class BookingsButtonLayoutSetters {

    public static void setPresenter(BookingsButtonLayout instance, BookingsButtonActions presenter) {
        instance.bookingsButtonPresenter = presenter;
    }
}
