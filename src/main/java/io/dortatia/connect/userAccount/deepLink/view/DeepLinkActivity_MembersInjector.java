/*
 * Assigns the given DeepLinkContract to a DeepLinkActivity's deepLinkPresenter field by a plain
 * field write.
 */
package io.dortatia.connect.userAccount.deepLink.view;

import account.deeplink.presenter.DeepLinkContract;

public final class DeepLinkActivity_MembersInjector {
    public static void injectPresenter(DeepLinkActivity instance, DeepLinkContract deepLinkPresenter) {
        instance.deepLinkPresenter = deepLinkPresenter;
    }
}
