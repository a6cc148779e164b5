/*
 * Supplies the BookingsButtonView returned by BookingsButtonModule.provideBookingsButtonView(),
 * throwing NullPointerException if the module returns null.
 */
package app.bookings.button.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonView;

public final class ButtonViewFactory implements Factory<BookingsButtonView> {
    private final BookingsButtonModule module;

    public ButtonViewFactory(BookingsButtonModule module) {
        this.module = module;
    }

    public static ButtonViewFactory create(BookingsButtonModule module) {
        return new ButtonViewFactory(module);
    }

    public static BookingsButtonView provideView(BookingsButtonModule bookingsButtonModule) {
        return Preconditions.checkNotNull(bookingsButtonModule.provideBookingsButtonView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Asks the module on every call; DaggerBookingsButtonComponent wraps this factory in
     * DoubleCheck, so the module is asked once per component.
     */
    @Override
    public BookingsButtonView get() {
        return provideView(this.module);
    }
}
