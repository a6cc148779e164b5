// Stand-in for secure.storage.core.SecureStorage, a third-party key/value store for secrets (not served
// by Maven Central; the app calls it obfuscated as c.f.a.e_2). Values are kept as JSON (Gson) in the
// private SharedPreferences file "secure_storage"; no encryption is applied. The app only reads and
// deletes (it migrates a user stored by older versions); put() lets a test store such a value.
package secure.storage.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SecureStorage {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /** The constructor's second argument; its meaning in the library is not known, it is only kept. */
    private final boolean flag;

    public SecureStorage(Context context, boolean flag) {
        this.preferences = context.getSharedPreferences("secure_storage", Context.MODE_PRIVATE);
        this.flag = flag;
    }

    /** The value stored under key, or null if there is none. */
    public <T> T get(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void put(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).commit();
    }

    public void delete(String key) {
        preferences.edit().remove(key).commit();
    }
}
