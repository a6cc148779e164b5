/*
 * Base for main-screen features that begin work when the router enters the START section and stop
 * when the router's lifecycle reaches DESTROYED. start() subscribes to both streams. A START
 * emission calls onFeatureStarted. A DESTROYED emission calls the view's onDestroy and then
 * clearDisposables. Both subscriptions are handed to addDisposable.
 */
package app.di.presenters

import app.error.dialogs.ErrorDialogPresenter
import app.mainscreen.presenter.MainScreenLifecycleState
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.support.dialog.DialogManager
import io.reactivex.functions.Predicate
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.dortatia.connect.base.view.BaseView
import io.dortatia.connect.errorHandling.model.ErrorViewModel

abstract class MainScreenFeature(
    private val baseMainScreenFeatureView: BaseView,
    private val mainScreenRouter: MainScreenRouter,
    dialogHelper: DialogManager
) : ErrorDialogPresenter(dialogHelper), Startable {

    /**
     * Call this once per feature, because every call adds another pair of subscriptions.
     */
    override fun start() {
        subscribeToStart()
        subscribeToDestroy()
    }

    private fun subscribeToDestroy() {
        val subscription = mainScreenRouter.lifecycleEvents()
                .filter(DestroyedStatePredicate)
                .subscribe {
                    baseMainScreenFeatureView.onDestroy()
                    clearDisposables()
                }

        addDisposable(subscription)
    }

    private fun subscribeToStart() {
        val dis = mainScreenRouter.sectionChanges()
                .filter(StartStatePredicate)
                .subscribe { onFeatureStarted() }
        addDisposable(dis)
    }

    /**
     * Unsigned legal documents are sent to the router's terms screen instead of a dialog, and the
     * returned empty Disposable has nothing to cancel.
     */
    override fun showUnsignedLegalDocumentsDialog(errorViewModel: ErrorViewModel): Disposable {
        mainScreenRouter.showTerms()
        return Disposables.empty()
    }
    /**
     * This runs on every START emission, so it can run more than once for the same feature.
     */
    protected abstract fun onFeatureStarted()

    private object DestroyedStatePredicate: Predicate<MainScreenLifecycleState> {

        override fun test(it: MainScreenLifecycleState) = it == MainScreenLifecycleState.DESTROYED
    }

    private object StartStatePredicate : Predicate<MainScreenSection> {
        override fun test(it: MainScreenSection) = it == MainScreenSection.START
    }
}
