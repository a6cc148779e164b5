/*
 * Supplies the option mapper as a BaseOptionMapper of option-model lists by passing an
 * AccessibilityOptionMapper through the module. get() pulls a mapper from mapperProvider each time
 * and returns that same object. Whether mappers are shared therefore depends on mapperProvider and
 * on any memoizing wrapper around this factory.
 */
package app.mainscreen.options.view;

import app.mainscreen.options.mapping.AccessibilityOptionMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.data.routes.BaseOptionMapper;
import io.dortatia.connect.mainScreen.features.options.model.OptionModel;

import java.util.List;

public final class OptionMapperFactory implements Factory<BaseOptionMapper<List<OptionModel>>> {
  private final OptionsPresenterModule module;

  private final Provider<AccessibilityOptionMapper> mapperProvider;

  public OptionMapperFactory(OptionsPresenterModule module, Provider<AccessibilityOptionMapper> mapperProvider) {
    this.module = module;
    this.mapperProvider = mapperProvider;
  }

  public static OptionMapperFactory create(OptionsPresenterModule module, Provider<AccessibilityOptionMapper> provider) {
    return new OptionMapperFactory(module, provider);
  }

  public static BaseOptionMapper<List<OptionModel>> provideOptionMapper(OptionsPresenterModule instance, AccessibilityOptionMapper mapper) {
    // The module's result is not used; the given mapper itself is handed out.
    instance.provideOptionMapper(mapper);
    // The module call runs before this check, so a null mapper is still handed to the module and
    // only then throws NullPointerException.
    return Preconditions.checkNotNull(mapper, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BaseOptionMapper<List<OptionModel>> get() {
    return provideOptionMapper(module, mapperProvider.get());
  }
}
