/*
 * Callbacks that ContactActivity implements. Each show method pairs a visibility flag with the
 * text to display, and openActivity returns an intent to the view so the view can start it.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view

import android.content.Intent

interface ContactView {
    fun showHotline(
        visible: Boolean,
        hotlineNumber: String,
        hotlineHours: String,
        hotlineHoursVisible: Boolean,
        hotlineLinkVisible: Boolean
    )

    fun showTwitter(visible: Boolean, displayName: String)
    fun showFacebook(visible: Boolean, displayName: String)
    fun showWebsite(visible: Boolean, websiteLink: String)
    fun showSocialMedia(visible: Boolean)
    fun showInstagram(visible: Boolean, displayName: String)
    fun showEmail(visible: Boolean, emailAddress: String)
    fun openActivity(intent: Intent)
}
