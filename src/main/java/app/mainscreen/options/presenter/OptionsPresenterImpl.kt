/*
 * Keeps the options screen's models in memory between loading and saving. start and cancel rebuild
 * the list from the repository's bookable options through the mapper and show it.
 * setOptionSelected edits those models in place. applySelection writes the ids of the selected
 * ones back to the repository and hides tariffs.
 */
package app.mainscreen.options.presenter

import app.config.remote.ConfigurationRepository
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.support.dialog.DialogManager
import io.dortatia.connect.data.routes.BaseOptionMapper
import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import io.dortatia.connect.mainScreen.features.options.view.OptionsView

class OptionsPresenterImpl(private val optionsView: OptionsView,
                           private val optionsMapper: BaseOptionMapper<List<OptionModel>>,
                           private val mainScreenRouter: MainScreenRouter,
                           private val backendConfigurationInteractor: ConfigurationRepository,
                           dialogHelper: DialogManager) : MainScreenFeature(optionsView,
    mainScreenRouter, dialogHelper),
    OptionsPresenter {

    /**
     * Stays empty until a load finds options, so setOptionSelected before then throws an index
     * error.
     */
    private var selectedOptions = listOf<OptionModel>()

    override fun onFeatureStarted() {}

    override fun start() {
        super.start()
        loadOptions()
    }

    private fun loadOptions() {
        // A null or empty option list leaves the current models and the view untouched.
        backendConfigurationInteractor.bookableAccessibilityOptions?.let {
            if (it.isNotEmpty()) {
                optionsMapper.mapDataModelToViewModel(it).let {
                    selectedOptions = it
                    optionsView.showOptions(it)
                }
            }
        }
    }

    override fun setOptionSelected(index: Int, isSelected: Boolean) {
        // Changes the same model instance the view was handed in showOptions.
        selectedOptions[index].isSelected = isSelected
    }

    override fun cancel() {
        // Builds fresh models from saved state, discarding toggles made since the last load.
        loadOptions()
        mainScreenRouter.notifyBackActionPerformed()
    }

    override fun applySelection() {
        selectedOptions.filter {
            it.isSelected
        }.map {
            it.id
        }.let {
            backendConfigurationInteractor.saveBookableAccessibilityOptions(it)
        }
        mainScreenRouter.hideTariffs()
    }
}
