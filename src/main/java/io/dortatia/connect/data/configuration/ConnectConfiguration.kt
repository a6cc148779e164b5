/*
 * Lists the supported route type names and whether time-based search is allowed.
 */
package io.dortatia.connect.data.configuration

data class ConnectConfiguration(
    val supportedRouteTypes: List<String>,
    val searchByTimeAllowed: Boolean
)
