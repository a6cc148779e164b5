/*
 * Persists the logged-in user as Gson JSON in encrypted shared preferences and keeps it in memory
 * after the first successful read. If the encrypted entry is missing, the user is read from
 * SecureStorage under the same key. Data that fails to parse is deleted from both stores. The
 * skip-login flag lives in plain shared preferences.
 */
package app.di.settings2

import android.content.SharedPreferences
import com.google.gson.Gson
import io.dortatia.connect.data.userAccount.login.User
import secure.storage.core.SecureStorage

class SharedPrefsUserAccountPersister(
    private val secureStorage: SecureStorage,
    private val sharedPreferences: SharedPreferences,
    private val encryptedSharedPreferences: SharedPreferences,
    private val gson: Gson
) : UserAccountPersister {

    /**
     * Null means either not loaded yet or no user, so every read retries storage until a user is
     * found.
     */
    private var cachedUser: User? = null
    private fun loadCachedUser(): User? {
        if (cachedUser == null) {
            try {
                cachedUser = encryptedSharedPreferences.getString("logged_in_encrypted_user", null)?.let {
                    gson.fromJson(
                        it,
                        User::class.java
                    )
                } ?: run {
                    // The user found here is cached in memory, but it reaches encrypted
                    // preferences only on the next save.
                    val oldUserJson = secureStorage.get("logged_in_encrypted_user", User::class.java)
                    oldUserJson
                }
            } catch (e: Exception) {
                // Stored user data that cannot be read is dropped
                encryptedSharedPreferences.edit().remove("logged_in_encrypted_user").apply()
                secureStorage.delete("logged_in_encrypted_user")
                return null
            }
        }
        return cachedUser
    }

    override fun getLoggedInUser(): User? = loadCachedUser()

    override fun saveLoggedInUser(user: User) {
        if (user.authenticationToken == null) {
            // A user without a token inherits the stored one; the passed object is mutated, so the
            // caller's instance gains the token too.
            loadCachedUser()?.let {
                user.apply { authenticationToken = it.authenticationToken }
            }
        }

        val userJson = gson.toJson(user)
        encryptedSharedPreferences.edit().putString("logged_in_encrypted_user", userJson).apply()
        cachedUser = user
    }

    /**
     * True only for a non-null, non-empty token; a stored user without a token counts as logged
     * out.
     */
    override fun isLoggedIn() = !(getLoggedInUser()?.authenticationToken.isNullOrEmpty())

    override fun getFirstName() = getLoggedInUser()?.firstName ?: ""

    override fun getAuthenticationToken() = getLoggedInUser()?.authenticationToken ?: ""

    override fun getEmail() = getLoggedInUser()?.email ?: ""

    override fun clearLoggedInUserInformation() {
        secureStorage.delete("logged_in_encrypted_user")
        encryptedSharedPreferences.edit().remove("logged_in_encrypted_user").apply()
        // Logout also resets the skip-login choice and the splash URL.
        sharedPreferences.edit().remove("has_skipped_login")
            .remove("splash_custom_url").apply()
        cachedUser = null
    }

    override fun hasSkippedLogin() = sharedPreferences.getBoolean("has_skipped_login", false)

    override fun getUserId() = getLoggedInUser()?.id ?: ""

    override fun setSkippedLogin(hasSkipped: Boolean) =
        sharedPreferences.edit().putBoolean("has_skipped_login", hasSkipped).apply()
}
