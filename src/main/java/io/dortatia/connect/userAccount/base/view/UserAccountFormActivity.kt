/*
 * Base activity for account forms that builds the screen, wires form layouts to the presenter and
 * toggles the submit button for loading. Each layout's required-field changes reach the
 * presenter's setLoading with that layout's filled state. onDestroy releases every subscription,
 * then calls onRetry on the presenter.
 */
package io.dortatia.connect.userAccount.base.view

import android.os.Bundle
import io.dortatia.connect.base.view.BaseActivity
import account.oauth.base.BaseUserAccountContract
import io.dortatia.connect.utils.ui.SlidingAnimationButton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class UserAccountFormActivity : BaseActivity(), UserAccountView {

    private var formLayouts: Array<out UserAccountFormLayout> = arrayOf()
    private val disposables = CompositeDisposable()

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getSubmitButton(): SlidingAnimationButton?

    protected abstract fun getPresenter(): BaseUserAccountContract

    protected abstract fun injectDependencies()

    protected abstract fun initViews()

    /**
     * Replaces the stored layouts, but the subscriptions go into the shared composite and stay
     * active until onDestroy clears them.
     */
    protected fun bindFormLayouts(vararg formsLayouts: UserAccountFormLayout) {
        this.formLayouts = formsLayouts
        formsLayouts.forEach {
            disposables.add(it.requiredFieldsTextChangedObservable.subscribe(RequiredFieldsObserver(it, this)))
        }
    }

    private class RequiredFieldsObserver(
        private val layout: UserAccountFormLayout,
        private val activity: UserAccountFormActivity
    ) : Consumer<Unit> {
        override fun accept(t: Unit?) {
            activity.getPresenter().setLoading(layout.areRequiredFieldsFilled())
        }
    }

    override fun close() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are initialized before injection, so initViews must not touch the injected
        // presenter.
        setContentView(getLayoutResId())
        initViews()
        injectDependencies()
    }

    override fun onDestroy() {
        super.onDestroy()
        formLayouts.forEach { it.clearSubscriptions() }
        disposables.clear()
        getPresenter().onRetry()
    }

    /**
     * With a null submit button, both loading callbacks do nothing.
     */
    override fun showLoading() {
        getSubmitButton()?.hideAnimated()
    }

    override fun hideLoading() {
        getSubmitButton()?.showAnimated()
    }
}
