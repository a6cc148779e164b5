/*
 * Stores whole objects in SharedPreferences as JSON strings, one string per key, using Gson for
 * both directions. Each read goes through readSafely. If parsing throws, readSafely deletes the
 * key, reports the exception and returns null. A corrupt entry therefore fails once and afterwards
 * reads as absent.
 */
package app.core.prefs

import android.content.SharedPreferences
import app.analytics.firebase.FirebaseAnalyticsWrapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GsonPreferenceStore(
    private val gson: Gson,
    private val sharedPreferences: SharedPreferences,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
) : PreferenceStore {

    override fun <T> read(key: String, clazz: Class<T>): T? = readSafely(key) {
        gson.fromJson(sharedPreferences.getString(key, ""), clazz)
    }

    override fun <T : Any> readMap(key: String, clazz: Class<T>): Map<String, T>? {
        // Builds the runtime type Map<String, clazz> so Gson turns each value into clazz; without
        // it the values would not be typed as clazz.
        val type = TypeToken.getParameterized(
            Map::class.java,
            String::class.java,
            clazz
        ).type
        return readSafely(key) {
            gson.fromJson<Map<String, T>>(sharedPreferences.getString(key, ""), type)
        }
    }

    override fun <T : Any> readList(key: String, clazz: Class<T>): List<T>? {
        // Same idea as readMap: the parameterized List<clazz> type keeps element types.
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return readSafely(key) {
            gson.fromJson<List<T>>(sharedPreferences.getString(key, ""), type)
        }
    }

    /**
     * apply() commits to memory at once and writes to disk in the background, so a read right
     * after sees the new value.
     */
    override fun save(key: String, objectToSave: Any) {
        sharedPreferences.edit()
            .putString(key, gson.toJson(objectToSave))
            .apply()
    }

    override fun remove(key: String) {
        sharedPreferences.edit()
            .remove(key)
            .apply()
    }

    // On a failed read the stored value is dropped and the exception is reported
    @Suppress("TooGenericExceptionCaught")
    private fun <T : Any?> readSafely(key: String, readBlock: () -> T): T? =
        try {
            readBlock()
        } catch (exception: Exception) {
            remove(key)
            firebaseAnalyticsWrapper.recordException(exception)
            null
        }
}
