package app.di.presenters

import app.error.dialogs.ErrorDialogPresenter
import app.mainscreen.presenter.MainScreenLifecycleState
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.support.dialog.DialogManager
import f.c.b0.g_2
import f.c.z.c_2
import f.c.z.d_2
import io.dortatia.connect.base.view.BaseMainScreenFeatureView
import io.dortatia.connect.errorHandling.model.ErrorViewModel

/**
 * Base for main-screen features. onFeatureStarted() runs on each START section change, and the
 * view is torn down once the lifecycle reaches DESTROYED.
 */
abstract class MainScreenFeature(
    private val baseMainScreenFeatureView: BaseMainScreenFeatureView,
    private val mainScreenRouter: MainScreenRouter,
    dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), Startable {

    /**
     * Each call registers two new subscriptions, so calling it twice doubles every START and
     * DESTROYED reaction.
     */
    override fun start() {
        subscribeToStart()
        subscribeToDestroy()
    }

    private fun subscribeToDestroy() {
        val subscription = mainScreenRouter.lifecycleEvents()
                .I(DestroyedStatePredicate)
                .j0 {
                    baseMainScreenFeatureView.onDestroy()
                    clearDisposables()
                }

        addDisposable(subscription)
    }

    private fun subscribeToStart() {
        val dis = mainScreenRouter.sectionChanges()
                .I(StartStatePredicate)
                .j0 { onFeatureStarted() }
        addDisposable(dis)
    }

    /**
     * Sends the user to the terms screen instead of showing a dialog; errorViewModel is not read.
     */
    override fun showUnsignedLegalDocumentsDialog(errorViewModel: ErrorViewModel): c_2 {
        mainScreenRouter.showTerms()
        return d_2.a()
    }
    protected abstract fun onFeatureStarted()

    /**
     * Stateless singletons, so one instance is shared by every feature.
     */
    private object DestroyedStatePredicate: g_2<MainScreenLifecycleState> {

        override fun a(it: MainScreenLifecycleState) = it == MainScreenLifecycleState.DESTROYED
    }

    private object StartStatePredicate : g_2<MainScreenSection> {
        override fun a(it: MainScreenSection) = it == MainScreenSection.START
    }
}
