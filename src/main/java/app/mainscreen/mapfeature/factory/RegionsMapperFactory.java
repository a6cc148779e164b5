/*
 * Builds the regions mapper for MapRegionsModel from an Application and Resources pulled from
 * providers, leaving construction to MapFeatureFactory.createRegionsMapper.
 */
package app.mainscreen.mapfeature.factory;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.data.regions.BaseRegionsMapper;
import io.dortatia.connect.mainScreen.features.mapFeature.model.MapRegionsModel;

import javax.inject.Provider;

public final class RegionsMapperFactory implements Factory<BaseRegionsMapper<MapRegionsModel>> {
  private final MapFeatureFactory mapFeatureFactory;

  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  public RegionsMapperFactory(MapFeatureFactory mapFeatureFactory,
      Provider<Application> applicationProvider, Provider<Resources> resourcesProvider) {
    this.mapFeatureFactory = mapFeatureFactory;
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public BaseRegionsMapper<MapRegionsModel> get() {
    // Application is read before Resources on every get. In the component, both come from uncached
    // adapters over MainScreenComponent, while the resulting mapper is cached by DoubleCheck.
    return provideRegionsMapper(mapFeatureFactory, applicationProvider.get(), resourcesProvider.get());
  }

  public static RegionsMapperFactory create(MapFeatureFactory mapFeatureFactory,
      Provider<Application> applicationProvider, Provider<Resources> resourcesProvider) {
    return new RegionsMapperFactory(mapFeatureFactory, applicationProvider, resourcesProvider);
  }

  public static BaseRegionsMapper<MapRegionsModel> provideRegionsMapper(MapFeatureFactory instance,
      Application application, Resources resources) {
    // Static, so it can be used without a factory instance; a null from createRegionsMapper
    // becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createRegionsMapper(application, resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
