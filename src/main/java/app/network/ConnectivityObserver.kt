/*
 * Turns ReactiveNetwork connectivity updates into a Boolean stream that is true only for the
 * CONNECTED state, subscribed on the io scheduler.
 */
package app.network

import android.app.Application
import android.net.NetworkInfo
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.functions.Function
import io.reactivex.Observable

class ConnectivityObserver (private val application: Application){

    fun observeConnectivity(): Observable<Boolean> {
        return ReactiveNetwork.observeNetworkConnectivity(application.applicationContext)
                .map(ConnectedStatePredicate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    /**
     * Every other state, such as CONNECTING or DISCONNECTED, maps to false.
     */
    private object ConnectedStatePredicate : Function<Connectivity, Boolean> {
        override fun apply(it: Connectivity): Boolean {
            return isConnected(it)
        }
        fun isConnected(it: Connectivity): Boolean {
            return it.state() == NetworkInfo.State.CONNECTED
        }
    }
}
