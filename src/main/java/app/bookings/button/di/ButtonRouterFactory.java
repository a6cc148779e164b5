/*
 * Supplies the bookings button's actions object by passing the presenter through
 * BookingsButtonModule and returning that same presenter, null-checked and cast, as
 * BookingsButtonActions. get() pulls a presenter from its provider on each call;
 * DaggerBookingsButtonComponent wraps this factory in DoubleCheck so it runs once per component.
 */
package app.bookings.button.di;

import app.bookings.button.presenter.BookingsButtonActions;
import app.bookings.button.presenter.BookingsButtonPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ButtonRouterFactory implements Factory<BookingsButtonActions> {
    private final BookingsButtonModule module;
    private final Provider<BookingsButtonPresenter> listenerProvider;

    public ButtonRouterFactory(BookingsButtonModule module, Provider<BookingsButtonPresenter> provider) {
        this.module = module;
        this.listenerProvider = provider;
    }

    public static ButtonRouterFactory create(BookingsButtonModule module, Provider<BookingsButtonPresenter> provider) {
        return new ButtonRouterFactory(module, provider);
    }

    /**
     * The module call runs before the null check, so it still receives a null presenter; only
     * afterwards does checkNotNull throw NullPointerException with the message shown.
     */
    public static BookingsButtonActions provideRouter(BookingsButtonModule module, BookingsButtonPresenter bookingsButtonPresenter) {
        // The module's result is not used; the presenter itself is returned as the actions
        module.provideBookingsButtonPresenter(bookingsButtonPresenter);
        return (BookingsButtonActions) Preconditions.checkNotNull(bookingsButtonPresenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BookingsButtonActions get() {
        return provideRouter(this.module, this.listenerProvider.get());
    }
}
