package app.location.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides c.i.a.b_2 from provideRxPermissions with no inputs. Every get() makes a new module
 * call.
 */
public final class PreferencesFactory implements Factory<c.i.a.b_2> {
    private final LocationModule module;

    public PreferencesFactory(LocationModule module) {
        this.module = module;
    }

    public static PreferencesFactory create(LocationModule module) {
        return new PreferencesFactory(module);
    }

    public static c.i.a.b_2 providePreferences(LocationModule instance) {
        // A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public c.i.a.b_2 get() {
        return providePreferences(module);
    }
}
