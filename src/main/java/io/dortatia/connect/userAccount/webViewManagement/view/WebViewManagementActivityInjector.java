/*
 * Assigns the given WebViewManagementPresenter to the webViewManagementPresenter field of a
 * WebViewManagementActivity, a plain field write with no other effect.
 */
package io.dortatia.connect.userAccount.webViewManagement.view;

import app.userAccount.webViewManagement.presenter.WebViewManagementPresenter;

public final class WebViewManagementActivityInjector {
    public static void injectPresenter(WebViewManagementActivity instance, WebViewManagementPresenter webViewManagementPresenter) {
        instance.webViewManagementPresenter = webViewManagementPresenter;
    }
}
