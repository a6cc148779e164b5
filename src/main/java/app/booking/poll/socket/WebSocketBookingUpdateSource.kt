/*
 * Turns an OkHttp WebSocket into an Observable of BookingUpdate. Nothing connects until the
 * Observable is subscribed to, and each subscription opens its own socket. Text frames are parsed
 * with Gson and emitted. A close started by the peer completes the stream, and a failure ends it
 * with an error. The most recently opened socket is kept in a shared field so that close() can
 * shut it from outside. Disposing the subscription closes that subscription's socket instead.
 */
package app.booking.poll.socket

import android.util.Log
import com.google.gson.Gson
import io.dortatia.connect.data.ride.BookingUpdate
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import javax.inject.Inject

internal class WebSocketBookingUpdateSource @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) : BookingUpdateSource {
    private var webSocket: WebSocket? = null

    override fun observeUpdates(url: String): Observable<BookingUpdate> {
        // Each subscription overwrites the webSocket field, so close() reaches only the socket
        // opened last.
        return Observable.create { emitter: ObservableEmitter<BookingUpdate> ->
            val request = Request.Builder()
                .url(url)
                .build()
            webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    Log.d(TAG, "onOpen response = [$response]")
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    Log.d(TAG, "onMessage text = [$text]")
                    // Gson returns null for an empty message, so nothing is emitted for it.
                    val bookingUpdate: BookingUpdate? = gson.fromJson(text, BookingUpdate::class.java)
                    bookingUpdate?.let(emitter::onNext)
                }

                // Binary frames are only logged and never reach the emitter.
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    Log.d(TAG, "onMessage text = [" + bytes.utf8() + "]")
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    Log.d(TAG, "onClosing code = [$code], reason = [$reason]")
                    // Answers the peer with the normal-closure code 1000, then drops the reference
                    // before completing.
                    webSocket.close(1000, null)
                    clearWebSocket()
                    emitter.onComplete()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.e(TAG, "onFailure response = [$response]", t)
                    webSocket.cancel()
                    clearWebSocket()
                    // RxJava would send an error raised after disposal to its global handler, so
                    // disposed emitters are skipped.
                    if (!emitter.isDisposed) {
                        emitter.onError(t)
                    }
                }
            }).also { socket -> emitter.setCancellable { socket.close(1000, null) } }
        }
    }

    /**
     * Safe-call on the field, so calling close() when no socket is open does nothing.
     */
    override fun close() {
        webSocket?.close(1000, null)
        clearWebSocket()
    }

    private fun clearWebSocket() {
        webSocket = null
    }

    companion object {
        private val TAG = WebSocketBookingUpdateSource::class.java.simpleName
    }
}
