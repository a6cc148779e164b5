/*
 * Supplies the RegisterPresenter binding by taking a RegisterPresenterImpl from its provider and
 * routing it through the RegisterModule. get() delegates to the static provideRegisterPresenter(),
 * which can also be called directly.
 */
package account.register.component;

import account.register.module.RegisterPresenter;
import account.register.module.RegisterPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final RegisterModule registerModuleInstance;

  private final Provider<RegisterPresenterImpl> registerStateProvider;

  public RegisterPresenterFactory(RegisterModule registerModuleInstance,
      Provider<RegisterPresenterImpl> registerStateProvider) {
    this.registerModuleInstance = registerModuleInstance;
    this.registerStateProvider = registerStateProvider;
  }

  public static RegisterPresenterFactory create(RegisterModule registerModuleInstance,
      Provider<RegisterPresenterImpl> registerStateProvider) {
    return new RegisterPresenterFactory(registerModuleInstance, registerStateProvider);
  }

  public static RegisterPresenter provideRegisterPresenter(RegisterModule instance,
      RegisterPresenterImpl registerState) {
    // The module's result is not used; the instance passed in is the one handed out.
    instance.providePresenter(registerState);
    // A null presenter from the provider fails here with NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(registerState, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RegisterPresenter get() {
    // A new presenter is requested on every call. In DaggerRegisterComponent this factory sits
    // inside DoubleCheck, which limits it to one per component.
    return provideRegisterPresenter(registerModuleInstance, registerStateProvider.get());
  }
}
