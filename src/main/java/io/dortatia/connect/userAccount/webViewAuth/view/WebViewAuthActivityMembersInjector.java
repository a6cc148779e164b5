/*
 * Assigns the WebViewScreenContract passed in to a WebViewAuthActivity's webViewAuthPresenter
 * field; the method does nothing else.
 */
package io.dortatia.connect.userAccount.webViewAuth.view;

import app.userAccount.webViewAuth.presenter.WebViewScreenContract;

public final class WebViewAuthActivityMembersInjector {
    public static void injectMembers(WebViewAuthActivity instance, WebViewScreenContract webViewAuthPresenter) {
        instance.webViewAuthPresenter = webViewAuthPresenter;
    }
}
