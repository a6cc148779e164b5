/*
 * Drives the contact screen. initView reads feature flags and contact values from AppConfiguration
 * and pushes them into ContactView. Each user action builds an Intent through IntentHelper. That
 * intent is either handed to the view to start or, when no app can handle it, replaced by an error
 * dialog from the inherited ErrorDialogPresenter. Web links go through openUrl, which ensures a
 * scheme first, and the presenter holds no state beyond its injected collaborators.
 */
package app.di.contact

import android.app.Application
import android.content.Intent
import androidx.annotation.StringRes
import app.config.AppConfiguration
import app.core.storage.IntentHelper
import app.support.dialog.DialogManager
import app.error.dialogs.ErrorDialogPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactView

class ContactPresenter(
    private val contactView: ContactView,
    private val appConfig: AppConfiguration,
    private val intentHelper: IntentHelper,
    private val application: Application,
    dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), ContactPresenterContract {

  /**
   * Every outgoing intent passes through here. The title and message are string resource ids,
   * resolved through the application context only when the dialog is needed.
   */
  private fun openIntentOrShowError(intent: Intent, @StringRes title: Int, @StringRes message: Int) {
    if (intentHelper.canResolve(intent)) {
      contactView.openActivity(intent)
    } else {
      showMessageDialog(application.getString(title), application.getString(message))
    }
  }

  private fun openUrl(url: String) {
    val modifiedUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
    val webIntent = intentHelper.buildIntent(Intent.ACTION_VIEW, modifiedUrl)

    openIntentOrShowError(webIntent, R.string.no_browser_app_error_title, R.string.no_browser_app_error_message)
  }

  private fun showAppInfo() {
    contactView.showHotline(
        visible = appConfig.isContactHotlineEnabled,
        hotlineNumber = appConfig.contactHotlineNumber,
        hotlineHours = appConfig.contactHotlineWorkingTimes,
        hotlineHoursVisible = appConfig.isContactHotlineWorkingTimesTextEnabled,
        hotlineLinkVisible = appConfig.isContactHotlineWorkingTimesLinkEnabled
    )
  }

  private fun showContactOptions() {
    // The social media section shows when at least one of the three networks is enabled, while
    // each row below follows its own flag.
    contactView.showSocialMedia(
        visible = appConfig.isFacebookEnabled ||
            appConfig.isTwitterEnabled ||
            appConfig.isInstagramEnabled
    )
    contactView.showTwitter(
        visible = appConfig.isTwitterEnabled,
        displayName = appConfig.contactTwitterDisplayName
    )
    contactView.showFacebook(
        visible = appConfig.isFacebookEnabled,
        displayName = appConfig.contactFacebookDisplayName
    )
    contactView.showInstagram(
        visible = appConfig.isInstagramEnabled,
        displayName = appConfig.contactInstagramDisplayName
    )
  }

  override fun openFacebook() {
    openUrl(appConfig.contactFacebookLink)
  }

  override fun openTwitter() {
    openUrl(appConfig.contactTwitterLink)
  }

  override fun initView() {
    contactView.showEmail(
        visible = appConfig.isEmailEnabled,
        emailAddress = appConfig.contactEmail
    )
    contactView.showWebsite(
        visible = appConfig.isWebsiteEnabled,
        websiteLink = appConfig.contactWebsite
    )
    showAppInfo()
    showContactOptions()
  }

  override fun openPrivacyPolicy() {
    openUrl(appConfig.contactWebsite)
  }

  override fun sendEmail() {
    val emailAddress = appConfig.contactEmail
    // ACTION_SENDTO with a mailto: URI targets mail apps. An empty configured address still yields
    // a bare mailto: URI.
    val mailIntent = intentHelper.buildIntent(Intent.ACTION_SENDTO, "mailto:$emailAddress")

    openIntentOrShowError(mailIntent, R.string.no_email_app_error_title, R.string.no_email_app_error_message)
  }

  override fun openTerms() {
    openUrl(appConfig.contactHotlineWorkingTimesLink)
  }

  override fun callPhone() {
    val phoneNumber = appConfig.contactHotlineNumber
    // ACTION_VIEW with a tel: URI opens a dialer with the number filled in rather than placing the
    // call.
    val callIntent = intentHelper.buildIntent(Intent.ACTION_VIEW, "tel:$phoneNumber")

    openIntentOrShowError(callIntent, R.string.no_phone_app_error_title, R.string.no_phone_app_error_message)
  }

  override fun openInstagram() {
    openUrl(appConfig.contactInstagramLink)
  }
}
