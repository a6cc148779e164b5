/*
 * Assigns the contact presenter straight into the activity's field, so that field must be visible
 * from this package.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view;

import app.di.contact.ContactPresenterContract;

public final class ContactActivity_MembersInjector {
    public static void injectPresenter(ContactActivity instance, ContactPresenterContract contactPresenter) {
        instance.contactPresenter = contactPresenter;
    }
}
