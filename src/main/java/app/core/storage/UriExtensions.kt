/*
 * Rebuilds a URI's query without the named parameters, keeping all others in order; a repeated
 * parameter keeps only its first value.
 */
package app.core.storage

import android.net.Uri

fun Uri.removeQueryParameters(vararg undesiredQueryParameterNames: String): Uri =
    this.buildUpon().apply {
        clearQuery()
        queryParameterNames
            .filterNot { it in undesiredQueryParameterNames }
            .forEach {
                appendQueryParameter(it, getQueryParameter(it))
            }
    }.build()
