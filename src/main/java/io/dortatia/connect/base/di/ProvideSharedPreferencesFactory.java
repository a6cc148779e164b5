/*
 * Supplies SharedPreferences from AppModule.provideDefaultSharedPreferences. The module method
 * takes no inputs, so the factory keeps only the module and asks it afresh on every get().
 */
package io.dortatia.connect.base.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public ProvideSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static ProvideSharedPreferencesFactory create(AppModule module) {
    return new ProvideSharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    // A null return from the module throws a NullPointerException here rather than being handed
    // on.
    return Preconditions.checkNotNull(instance.provideDefaultSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
