/*
 * Dagger module for the options screen, built around an OptionsView instance passed in by the
 * caller. It returns that view unchanged. It exposes the concrete AccessibilityOptionMapper and
 * OptionsPresenterImpl that Dagger passes in under their interface types, so consumers depend only
 * on the interfaces.
 */
package app.mainscreen.options.view

import app.mainscreen.options.mapping.AccessibilityOptionMapper
import app.mainscreen.options.presenter.OptionsPresenter
import app.mainscreen.options.presenter.OptionsPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.routes.BaseOptionMapper
import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import io.dortatia.connect.mainScreen.features.options.view.OptionsView

@Module
class OptionsPresenterModule(private val optionsView: OptionsView) {

    @Provides
    fun provideOptionsView(): OptionsView {
        return optionsView
    }

    @Provides
    fun provideOptionMapper(optionModelMapper: AccessibilityOptionMapper): BaseOptionMapper<List<OptionModel>> {
        return optionModelMapper
    }

    @Provides
    fun provideOptionsPresenter(optionsPresenter: OptionsPresenterImpl): OptionsPresenter {
        return optionsPresenter
    }
}
