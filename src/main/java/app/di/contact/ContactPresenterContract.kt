/*
 * Lists the actions the contact screen's view can call on its presenter, starting with initView.
 */
package app.di.contact

interface ContactPresenterContract {
  fun initView()

  fun sendEmail()
  fun callPhone()
  fun openTerms()
  fun openPrivacyPolicy()
  fun openFacebook()
  fun openTwitter()
  fun openInstagram()
}
