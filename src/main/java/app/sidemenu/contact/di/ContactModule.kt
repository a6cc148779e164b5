/*
 * Supplies the contact screen's view, held from construction. It exposes the injected
 * ContactPresenter as its contract, so callers depend only on the interface.
 */
package app.sidemenu.contact.di

import app.di.contact.ContactPresenter
import app.di.contact.ContactPresenterContract
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactView

class ContactModule(
  private val contactView: ContactView
) {

  fun providePresenter(contactPresenter: ContactPresenter): ContactPresenterContract = contactPresenter
  fun provideContactView(): ContactView = contactView
}
