package app.network.api

import android.location.Location
import com.google.gson.n
import f.c.o
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

/**
 * Backend calls as streams. Coordinates are taken as separate numbers and joined into "lat,lng"
 * strings by the implementation.
 */
interface ConnectApi {
    fun getByUrl(url: String): o<n>
    fun getSuggestions(query: String, session: String): o<SuggestionListWrapper>
    fun getDeprecation(): o<Deprecation>
    fun getSuggestionDetails(
        provider: String,
        suggestionId: String,
        session: String
    ): o<DetailedSuggestionWrapper>

    fun getLink(link: String): o<LinkWrapper>
    fun getConfiguration(): o<ConfigurationWrapper>
    /**
     * Only by and the two maps are required; the address, name and time arguments may be null.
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
    ): o<RouteResults>

    /**
     * Same endpoint as getSuggestions, with currentLocation added as the around parameter.
     */
    fun getSuggestionsNear(query: String, currentLocation: Location, session: String): o<SuggestionListWrapper>
    fun reverseGeocode(latitude: Double, longitude: Double): o<ReverseGeoCodeResponse>
}
