/*
 * Supplies the bookings button mapper by asking BookingsButtonModule to build it from Android
 * Resources, rejecting a null result with a NullPointerException. get() resolves Resources and
 * calls the module each time; DaggerBookingsButtonComponent wraps this factory in DoubleCheck so
 * one mapper is kept per component.
 */
package app.bookings.button.di;

import android.content.res.Resources;

import app.bookingsButton.mapper.BookingsButtonMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ButtonStateFactory implements Factory<BookingsButtonMapper> {
    private final BookingsButtonModule module;
    private final Provider<Resources> resourcesProvider;

    public ButtonStateFactory(BookingsButtonModule module, Provider<Resources> provider) {
        this.module = module;
        this.resourcesProvider = provider;
    }

    public static ButtonStateFactory create(BookingsButtonModule module, Provider<Resources> provider) {
        return new ButtonStateFactory(module, provider);
    }

    /**
     * Usable without a provider when Resources is already at hand.
     */
    public static BookingsButtonMapper provideButtonState(BookingsButtonModule module, Resources resources) {
        return Preconditions.checkNotNull(module.provideBookingsButtonMapper(resources), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BookingsButtonMapper get() {
        return provideButtonState(this.module, this.resourcesProvider.get());
    }
}
