/*
 * Supplies the ContactView by asking ContactModule.provideContactView() on every get() and
 * rejecting a null result with NullPointerException.
 */
package app.sidemenu.contact.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactView;

public final class ContactViewFactory implements Factory<ContactView> {
  private final ContactModule module;

  public ContactViewFactory(ContactModule module) {
    this.module = module;
  }

  @Override
  public ContactView get() {
    // Nothing is cached here; ContactComponent wraps this factory in DoubleCheck, so the module is
    // asked once per component.
    return provideView(module);
  }

  public static ContactViewFactory create(ContactModule module) {
    return new ContactViewFactory(module);
  }

  public static ContactView provideView(ContactModule instance) {
    return Preconditions.checkNotNull(instance.provideContactView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
