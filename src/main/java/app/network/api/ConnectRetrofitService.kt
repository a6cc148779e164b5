/*
 * Retrofit GET endpoints behind ConnectApiImpl. Paths are relative to the base URL of the Retrofit
 * instance, and each response is converted into the declared type. Query and path annotations
 * decide how each argument reaches the URL.
 */
package app.network.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ConnectRetrofitService {
    @GET
    fun getByUrl(@Url url: String): Observable<JsonObject>

    /**
     * query is marked encoded, so callers must pass a value that is already URL-encoded. session
     * is encoded by Retrofit.
     */
    @GET("autocomplete/suggestions")
    fun getSuggestions(
            @Query(value = "query", encoded = true) query: String,
            @Query("session") session: String
    ): Observable<SuggestionListWrapper>

    @GET("deprecation_notice")
    fun getDeprecation(): Observable<Deprecation>

    /**
     * provider and id fill the path segments, and Retrofit encodes them because encoded is not
     * set.
     */
    @GET("autocomplete/details/{provider}/{id}")
    fun getSuggestionDetails(
            @Path("provider") provider: String,
            @Path("id") suggestionId: String,
            @Query("session") session: String
    ): Observable<DetailedSuggestionWrapper>

    @GET("links/{link}")
    fun getLink(@Path("link") link: String): Observable<LinkWrapper>

    @GET("configuration")
    fun getConfiguration(): Observable<ConfigurationWrapper>

    /**
     * point carries a "latitude,longitude" string and is sent without further encoding.
     */
    @GET("geocode")
    fun reverseGeocode(@Query(value = "point", encoded = true) latLng: String): Observable<ReverseGeoCodeResponse>

    @GET("routes")
    fun getRoutes(
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("from_address") fromAddress: String?,
        @Query("to_address") toAddress: String?,
        @Query("from_name") fromName: String?,
        @Query("to_name") toName: String?,
        @Query("at") at: String?,
        @Query("by") by: String,
        @QueryMap selectedTariffs: Map<String, Int>,
        @QueryMap selectedOptions: Map<String, Int>
    ): Observable<RouteResults>

    /**
     * Uses the same path as getSuggestions, plus an around parameter with the caller's
     * coordinates.
     */
    @GET("autocomplete/suggestions")
    fun getSuggestionsNear(
            @Query(value = "query", encoded = true) query: String,
            @Query("around") around: String,
            @Query("session") session: String
    ): Observable<SuggestionListWrapper>
}
