/*
 * Trip direction; SerializedName makes Gson read and write the lowercase strings.
 */
package app.core.resources

import com.google.gson.annotations.SerializedName

enum class TripType(val value: String) {
    @SerializedName("departure")
    DEPARTURE("departure"),

    @SerializedName("arrival")
    ARRIVAL("arrival")
}
