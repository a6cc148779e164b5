/*
 * Contract for reading and switching analytics on or off, and for whether consent is saved.
 */
package app.analytics.consent

interface AnalyticsController {
    fun isAnalyticsEnabled(): Boolean
    fun hasConsentSaved(): Boolean
    fun enableAnalytics()
    fun disableAnalytics()
}
