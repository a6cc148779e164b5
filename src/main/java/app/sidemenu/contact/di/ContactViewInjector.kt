/*
 * Declares injection of dependencies into a ContactActivity.
 */
package app.sidemenu.contact.di

import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity

interface ContactViewInjector {

  fun inject(activity: ContactActivity)
}
