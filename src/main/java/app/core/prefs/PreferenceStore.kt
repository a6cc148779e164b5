/*
 * Key-based storage of objects, lists and string-keyed maps, with nullable typed reads.
 */
package app.core.prefs

interface PreferenceStore {

    fun <T> read(key: String, clazz: Class<T>): T?
    fun <T : Any> readList(key: String, clazz: Class<T>): List<T>?
    fun <T : Any> readMap(key: String, clazz: Class<T>): Map<String, T>?

    fun save(key: String, objectToSave: Any)

    fun remove(key: String)
}
