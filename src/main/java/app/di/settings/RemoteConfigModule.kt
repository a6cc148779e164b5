/*
 * Dagger bindings that expose Firebase Remote Config as AppConfiguration and bind the other
 * configuration types. The Remote Config instance is set up with a fetch timeout and a minimum
 * fetch interval chosen by a FeatureToggle, then passed into RemoteConfigRepositoryImpl along with
 * the analytics wrapper.
 */
package app.di.settings

import android.content.res.Resources
import app.core.di.FeatureToggle
import app.config.AppConfiguration
import app.config.ConfigStrings
import app.di.analytics.RemoteConfigRepositoryImpl
import app.config.remote.ConfigurationRepository
import app.config.remote.ConfigurationRepositoryImpl
import app.analytics.firebase.FirebaseAnalyticsWrapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.Module
import dagger.Provides

@Module
class RemoteConfigModule {

    @Provides
    fun provideRemoteConfigRepository(
        firebaseRemoteConfig: FirebaseRemoteConfig,
        firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
    ): AppConfiguration {
        return RemoteConfigRepositoryImpl(firebaseRemoteConfig, firebaseAnalyticsWrapper)
    }

    @Provides
    fun provideRemoteConfig(buildTypeWrapper: FeatureToggle): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // When the toggle is enabled, every fetch goes to the server (interval 0); otherwise
        // results are reused for 12 * 60 * 60 = 43200 seconds.
        val cacheExpiration = if (buildTypeWrapper.isEnabled()) 0L else 12 * 60 * 60L
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(30)
            .setMinimumFetchIntervalInSeconds(cacheExpiration)
            .build()
        // The returned task is not awaited, so the instance is returned while the settings are
        // still being applied.
        remoteConfig.setConfigSettingsAsync(configSettings)

        return remoteConfig
    }

    @Provides
    fun provideResourcesWrapper(resources: Resources): ConfigStrings {
        return ConfigStrings(resources)
    }

    @Provides
    fun provideBackendConfiguration(backendConfigurationInteractor: ConfigurationRepositoryImpl): ConfigurationRepository {
        return backendConfigurationInteractor
    }
}
