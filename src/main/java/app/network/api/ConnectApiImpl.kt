/*
 * Forwards each ConnectApi call to the matching Retrofit request. Routes, nearby suggestions and
 * reverse geocoding first join their coordinates into comma-separated strings. The other calls
 * pass their arguments through unchanged.
 */
package app.network.api

import android.location.Location
import app.network.consumer.ErrorDataModelConsumer
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

/**
 * Adapts ConnectRetrofitService: it builds the coordinate strings and attaches an
 * ErrorDataModelConsumer with an empty callback to every stream except getByUrl.
 */
class ConnectApiImpl (private val connectRetrofitService: ConnectRetrofitService) : ConnectApi {

    /**
     * This is the only call returned without an ErrorDataModelConsumer.
     */
    override fun getByUrl(url: String): Observable<JsonObject> = connectRetrofitService.getByUrl(url)

    /**
     * doOnNext runs the consumer on each item before subscribers see it and does not change the
     * item. If the consumer throws, RxJava turns that into an onError.
     */
    override fun getSuggestions(query: String, session: String): Observable<SuggestionListWrapper> {
        return connectRetrofitService.getSuggestions(query, session)
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getDeprecation(): Observable<Deprecation> {
        return connectRetrofitService.getDeprecation()
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getSuggestionDetails(
        provider: String,
        suggestionId: String,
        session: String
    ): Observable<DetailedSuggestionWrapper> {
        return connectRetrofitService.getSuggestionDetails(provider, suggestionId, session)
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getLink(link: String): Observable<LinkWrapper> {
        return connectRetrofitService.getLink(link)
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getConfiguration(): Observable<ConfigurationWrapper> {
        return connectRetrofitService.getConfiguration()
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getRoutes(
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
    ): Observable<RouteResults> {
        // Kotlin templates format each Double with toString. For example, 51.43 and 6.76 give
        // "51.43,6.76".
        val from = "$fromLatitude,$fromLongitude"
        val to = "$toLatitude,$toLongitude"
        // Address, name and time values are passed through unchanged. Retrofit omits any @Query
        // parameter whose value is null.
        return connectRetrofitService.getRoutes(from, to, fromAddress, toAddress, fromName, toName, at, by, selectedTariffs, selectedOptions)
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun getSuggestionsNear(query: String, currentLocation: Location, session: String): Observable<SuggestionListWrapper> {
        // Uses the same "latitude,longitude" format, taken from the Location.
        val around = "${currentLocation.latitude},${currentLocation.longitude}"
        return connectRetrofitService.getSuggestionsNear(query, around, session)
                .doOnNext(ErrorDataModelConsumer { })
    }

    override fun reverseGeocode(latitude: Double, longitude: Double): Observable<ReverseGeoCodeResponse> {
        // Becomes the point query parameter, which ConnectRetrofitService marks as encoded, so
        // Retrofit does not encode it again.
        val latLng = "$latitude,$longitude"
        return connectRetrofitService.reverseGeocode(latLng)
                .doOnNext(ErrorDataModelConsumer { })
    }
}
