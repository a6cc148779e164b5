/*
 * Adapts a ContactPresenter provider into a Factory of ContactPresenterContract. It passes each
 * presenter to the module's providePresenter and returns that same presenter after a null check.
 */
package app.sidemenu.contact.di;

import app.di.contact.ContactPresenter;
import app.di.contact.ContactPresenterContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactPresenterFactory implements Factory<ContactPresenterContract> {
  private final ContactModule module;

  private final Provider<ContactPresenter> presenterProvider;

  public ContactPresenterFactory(ContactModule module,
      Provider<ContactPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ContactPresenterContract get() {
    // Each call takes a fresh value from presenterProvider; ContactComponent keeps one by wrapping
    // this factory in DoubleCheck.
    return providePresenter(module, presenterProvider.get());
  }

  public static ContactPresenterFactory create(ContactModule module,
      Provider<ContactPresenter> presenterProvider) {
    return new ContactPresenterFactory(module, presenterProvider);
  }

  public static ContactPresenterContract providePresenter(ContactModule instance,
      ContactPresenter presenter) {
    // The module is consulted, but the given presenter is what gets provided.
    instance.providePresenter(presenter);
    // The module call runs first, so a null presenter still reaches the module before
    // NullPointerException is thrown here.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }
}
