package app.mainscreen.termsupdate.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateView;

public final class TermsViewFactory implements Factory<TermsUpdateView> {
    private final TermsUpdateModule termsUpdateModule;

    public TermsViewFactory(TermsUpdateModule termsUpdateModule) {
        this.termsUpdateModule = termsUpdateModule;
    }

    public static TermsViewFactory create(TermsUpdateModule termsUpdateModule) {
        return new TermsViewFactory(termsUpdateModule);
    }

    /**
     * The module must already hold a view. A null from provideView() throws
     * NullPointerException here, so no presenter is built without a view.
     */
    public static TermsUpdateView provideView(TermsUpdateModule termsUpdateModule) {
        TermsUpdateView termsView = termsUpdateModule.provideView();
        Preconditions.checkNotNull(termsView, "Cannot return null from a non-@Nullable @Provides method");
        return termsView;
    }

    @Override
    public TermsUpdateView get() {
        // Not cached here; every call asks the module again.
        return provideView(termsUpdateModule);
    }
}
