/*
 * Supplies RxPermissions from LocationModule.provideRxPermissions through the static
 * providePreferences. providePreferences throws NullPointerException with the shown message when
 * the module returns null.
 */
package app.location.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides RxPermissions from provideRxPermissions with no inputs. Every get() makes a new module
 * call.
 */
public final class PreferencesFactory implements Factory<com.tbruyelle.rxpermissions2.RxPermissions> {
    /**
     * The module is the only state, and create and the constructor just store it.
     */
    private final LocationModule module;

    public PreferencesFactory(LocationModule module) {
        this.module = module;
    }

    public static PreferencesFactory create(LocationModule module) {
        return new PreferencesFactory(module);
    }

    public static com.tbruyelle.rxpermissions2.RxPermissions providePreferences(LocationModule instance) {
        return Preconditions.checkNotNull(instance.provideRxPermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.tbruyelle.rxpermissions2.RxPermissions get() {
        return providePreferences(module);
    }
}
