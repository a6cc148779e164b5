/*
 * Exposes string resources as properties. Each getter calls Resources.getString on every access,
 * so the values are never cached and always come from the Resources instance passed in.
 */
package app.config

import android.content.res.Resources
import io.dortatia.ac.de.dvg_duisburg.R

/**
 * Reads configuration values from the app's string resources.
 */
class ConfigStrings(private val resources: Resources) {
    val userAgent: String
        get() = resources.getString(R.string.user_agent)
    val organizationId: String
        get() = resources.getString(R.string.organization_id)
    val defaultUrl: String
        get() = resources.getString(R.string.default_url)
    val productionUrl: String
        get() = resources.getString(R.string.production_url)
    val stagingUrl: String
        get() = resources.getString(R.string.staging_url)
    val devUrl: String
        get() = resources.getString(R.string.dev_url)
}
