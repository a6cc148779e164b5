/*
 * Supplies a string CalendarMapper by calling the module's createDateStringMapper on each get(). A
 * null result is rejected with a NullPointerException carrying the @Provides message.
 */
package app.routes.factories;

import app.timepicker.mapper.CalendarMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesStringFactory implements Factory<CalendarMapper<String>> {
    private final RoutesModule module;

    public ProvidesStringFactory(RoutesModule module) {

        this.module = module;
    }

    public static ProvidesStringFactory create(RoutesModule module) {
        return new ProvidesStringFactory(module);
    }

    /**
     * Nothing is cached here, so each call returns whatever mapper the module hands out at that
     * moment.
     */
    public static CalendarMapper<String> provideString(RoutesModule module) {
        CalendarMapper<String> provided = module.createDateStringMapper();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public CalendarMapper<String> get() {
        return provideString(this.module);
    }
}
