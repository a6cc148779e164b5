/*
 * Classifies a throwable as a connectivity failure when it is one of four network or TLS exception
 * types, subclasses included.
 */
package app.error.mapping

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

fun Throwable.isInternetError(): Boolean {
    return (
            this is UnknownHostException
                    || this is ConnectException
                    || this is SocketTimeoutException
                    || this is SSLException
            )
}
