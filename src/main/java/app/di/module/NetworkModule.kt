/*
 * Dagger module that builds the app's HTTP stack: one OkHttpClient with header, logging, timeout
 * and cookie settings, shared by two Retrofit interfaces whose base URLs come from
 * ServerUrlSettings. The Connect and Passenger services differ only in the path suffix added to
 * the current server, and both go through createRetrofit with the same Gson converter and RxJava2
 * call adapter. Only the client has a scope annotation, so the other providers run again on each
 * injection, and each Retrofit service reads getCurrentServer() once, when it is created, not per
 * request.
 */
package app.di.module

import android.app.Application
import android.content.SharedPreferences
import app.config.ConfigStrings
import app.config.ServerUrlSettings
import app.core.di.FeatureToggle
import app.core.di.InstallationId
import app.core.storage.AppVersion
import app.di.settings2.UserAccountPersister
import app.network.AuthHeaderInterceptor
import app.network.ConnectivityObserver
import app.network.api.ConnectApi
import app.network.api.ConnectApiImpl
import app.network.api.ConnectRetrofitService
import app.network.passenger.PassengerApi
import app.network.passenger.PassengerApiImpl
import app.network.passenger.PassengerRetrofitService
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.dortatia.connect.base.di.PerApplication
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * Gives only the language part of the default locale, for example "en" for an English-US
     * locale; it is read once, when the client is built.
     */
    private fun currentLanguage() = Locale.getDefault().language

    @Provides
    fun provideRxJavaCallAdapterFactory(): RxJava2CallAdapterFactory
            = RxJava2CallAdapterFactory.create()

    @Provides
    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory
            = GsonConverterFactory.create(gson)

    /**
     * The id is backed by a file named INSTALLATION in the app's internal files directory; with no
     * scope, each injection gets a new InstallationId object.
     */
    @Provides
    fun provideUuidRetriever(application: Application): InstallationId
        = InstallationId(File(application.filesDir, "INSTALLATION"))

    @Provides
    fun provideApplicationContextProvider(application: Application): ConnectivityObserver =
        ConnectivityObserver(application)

    /**
     * Hands the four configured URLs and the preferences to ServerUrlSettings; which one
     * getCurrentServer() returns is decided there.
     */
    @Provides
    fun provideEnvironmentProvider(networkConfiguration: ConfigStrings,
                                            sharedPreferences: SharedPreferences): ServerUrlSettings {
        return ServerUrlSettings(
            networkConfiguration.defaultUrl,
            networkConfiguration.productionUrl,
            networkConfiguration.devUrl,
            networkConfiguration.stagingUrl,
            sharedPreferences
        )
    }

    @Provides
    @PerApplication
    fun provideOkHttpClient(networkConfiguration: ConfigStrings,
                                     applicationVersionHelper: AppVersion,
                                     uuidRetriever: InstallationId,
                                     userAccountPersisterHelper: UserAccountPersister,
                                     buildTypeWrapper: FeatureToggle): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs full request and response bodies, while BASIC logs only the request and
        // response lines; the choice follows isEnabled() at build time.
        loggingInterceptor.setLevel(if (buildTypeWrapper.isEnabled()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC)
        val builder = OkHttpClient.Builder()
        // timeouts of 30 seconds each
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        val organizationId =  networkConfiguration.organizationId
        val language = currentLanguage()
        val userAgent = buildUserAgent(networkConfiguration.userAgent, applicationVersionHelper)
        val uuid = uuidRetriever.id
        // Added before the logging interceptor, so the logged request already shows what
        // AuthHeaderInterceptor changed; the persister object itself is passed, not a value read
        // from it here.
        builder.addInterceptor(AuthHeaderInterceptor(organizationId, language, userAgent, uuid, userAccountPersisterHelper))
        builder.addInterceptor(loggingInterceptor)
        // NO_COOKIES neither stores nor sends cookies, so no cookie from one response reaches a
        // later request.
        builder.cookieJar(cookieJar)
        return builder.build()
    }

    /**
     * For a base name "App" and versionName "2.3.1" this gives "App Android v2.3.1".
     */
    private fun buildUserAgent(baseName: String, applicationVersion: AppVersion): String =
        "$baseName Android v${applicationVersion.versionName}"

    companion object {
        private val cookieJar = okhttp3.CookieJar.NO_COOKIES
    }

    /**
     * With a current server S the base URL is S + "/connect/v0/"; Retrofit rejects a base URL
     * whose path does not end in "/".
     */
    @Provides
    fun provideConnectRetrofitService(client: OkHttpClient,
                                      gsonConverterFactory: GsonConverterFactory,
                                      rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
                                      environmentProvider: ServerUrlSettings): ConnectRetrofitService =
        createRetrofit(client, gsonConverterFactory, rxJavaCallAdapterFactory,
            environmentProvider.getCurrentServer() + "/connect/v0/", ConnectRetrofitService::class.java)

    @Provides
    fun provideConnectApi(connectRetrofitService: ConnectRetrofitService): ConnectApi =
        ConnectApiImpl(connectRetrofitService)

    /**
     * Same as the Connect service but with "/passenger/", so a relative path such as
     * "v0/id/users/me" resolves to S + "/passenger/v0/id/users/me".
     */
    @Provides
    fun providePassengerRetrofitService(client: OkHttpClient,
                                        gsonConverterFactory: GsonConverterFactory,
                                        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
                                        environmentProvider: ServerUrlSettings): PassengerRetrofitService =
        createRetrofit(client, gsonConverterFactory, rxJavaCallAdapterFactory,
            environmentProvider.getCurrentServer() + "/passenger/", PassengerRetrofitService::class.java)

    @Provides
    fun providePassengerApi(passengerRetrofitService: PassengerRetrofitService): PassengerApi =
        PassengerApiImpl(passengerRetrofitService)

    /**
     * Each call builds a new Retrofit around the shared client and returns its generated
     * implementation of the given interface; baseUrl throws IllegalArgumentException for a string
     * that does not parse as an HTTP URL.
     */
    private fun <T> createRetrofit(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        rxJavaCallAdapterFactory: RxJava2CallAdapterFactory,
        baseUrl: String,
        type: Class<T>
    ): T {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(client)
        builder.addConverterFactory(gsonConverterFactory)
        builder.addCallAdapterFactory(rxJavaCallAdapterFactory)
        return builder.build().create(type)
    }
}
