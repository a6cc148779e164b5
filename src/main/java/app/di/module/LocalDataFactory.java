/*
 * Supplies a PassengerApi by giving NetworkModule.providePassengerApi the PassengerRetrofitService
 * from storeProvider; get() resolves that service on every call, and provideLocalData makes the
 * module call, keeping nothing between calls.
 */
package app.di.module;

import app.network.passenger.PassengerApi;
import app.network.passenger.PassengerRetrofitService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalDataFactory implements Factory<PassengerApi> {
    private final NetworkModule module;
    private final Provider<PassengerRetrofitService> storeProvider;

    public LocalDataFactory(NetworkModule module, Provider<PassengerRetrofitService> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    public static LocalDataFactory create(NetworkModule module, Provider<PassengerRetrofitService> storeProvider) {
        return new LocalDataFactory(module, storeProvider);
    }

    public static PassengerApi provideLocalData(NetworkModule instance, PassengerRetrofitService store) {
        // checkNotNull turns a null PassengerApi from the module into a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(instance.providePassengerApi(store), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PassengerApi get() {
        return provideLocalData(this.module, this.storeProvider.get());
    }
}
