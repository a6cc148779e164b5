/*
 * Supplies the RegisterView held by a RegisterModule. It calls the module's provideRegisterView()
 * on every get() and rejects a null result with NullPointerException. DaggerRegisterComponent
 * wraps it in DoubleCheck, so the module is asked only once per component.
 */
package account.register.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.register.view.RegisterView;

public final class RegisterViewFactory implements Factory<RegisterView> {
  private final RegisterModule registerModuleInstance;

  public RegisterViewFactory(RegisterModule registerModuleInstance) {
    this.registerModuleInstance = registerModuleInstance;
  }

  public static RegisterViewFactory create(RegisterModule registerModuleInstance) {
    return new RegisterViewFactory(registerModuleInstance);
  }

  public static RegisterView provideRegisterView(RegisterModule instance) {
    return Preconditions.checkNotNull(instance.provideRegisterView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RegisterView get() {
    return provideRegisterView(registerModuleInstance);
  }
}
