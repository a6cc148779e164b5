/*
 * Hands out a new SystemClock on each get() call; the factory has no state, so one lazily created
 * shared instance serves all callers.
 */
package app.core.resources;

import dagger.internal.Factory;

public final class StringResourcesFactory implements Factory<SystemClock> {
  public static StringResourcesFactory create() {
    return InstanceHolder.instance;
  }

  public static SystemClock newInstance() {
    return new SystemClock();
  }

  @Override
  public SystemClock get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final StringResourcesFactory instance = new StringResourcesFactory();
  }
}
