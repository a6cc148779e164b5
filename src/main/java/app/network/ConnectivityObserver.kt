package app.network

import android.app.Application
import android.net.NetworkInfo
import c.d.a.a.a.a.a
import c.d.a.a.a.a.c_2
import f.c.b0.e_2
import f.c.o

class ConnectivityObserver (private val application: Application){

    fun observeConnectivity(): o<Boolean> {
        return c_2.a(application.applicationContext)
                .X(ConnectedStatePredicate)
                .n0(f.c.g0.a.b())
    }

    /**
     * Maps each update to true only for NetworkInfo.State.CONNECTED; CONNECTING, SUSPENDED and
     * every other state give false.
     */
    private object ConnectedStatePredicate : e_2<a, Boolean> {
        override fun apply(it: a): Boolean {
            return isConnected(it)
        }
        fun isConnected(it: a): Boolean {
            return it.g() == NetworkInfo.State.CONNECTED
        }
    }
}
