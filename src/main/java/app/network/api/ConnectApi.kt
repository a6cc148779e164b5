/*
 * Backend calls for suggestions, deprecation notice, links, configuration, routes and reverse
 * geocoding, each returned as an RxJava Observable.
 */
package app.network.api

import android.location.Location
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

interface ConnectApi {
    fun getByUrl(url: String): Observable<JsonObject>
    fun getSuggestions(query: String, session: String): Observable<SuggestionListWrapper>
    fun getDeprecation(): Observable<Deprecation>
    fun getSuggestionDetails(
        provider: String,
        suggestionId: String,
        session: String
    ): Observable<DetailedSuggestionWrapper>

    fun getLink(link: String): Observable<LinkWrapper>
    fun getConfiguration(): Observable<ConfigurationWrapper>
    /**
     * Coordinates arrive as separate Doubles, and ConnectApiImpl joins each pair into a single
     * "latitude,longitude" string. All address, name and time values are nullable.
     */
    fun getRoutes(
        fromLatitude: Double?,
        fromLongitude: Double?,
        toLatitude: Double?,
        toLongitude: Double?,
        fromAddress: String?,
        toAddress: String?,
        fromName: String?,
        toName: String?,
        at: String?,
        by: String,
        selectedTariffs: Map<String, Int>,
        selectedOptions: Map<String, Int>
    ): Observable<RouteResults>

    /**
     * Takes an Android Location, whose coordinates ConnectApiImpl sends as the around parameter.
     */
    fun getSuggestionsNear(query: String, currentLocation: Location, session: String): Observable<SuggestionListWrapper>
    fun reverseGeocode(latitude: Double, longitude: Double): Observable<ReverseGeoCodeResponse>
}
