/*
 * Turns bookable accessibility options into option models for the options screen. An option is
 * marked selected when the configuration repository's saved options contain it. Only entries named
 * "wheelchair" produce a model, with texts from string resources and a fixed icon. Any other name
 * is dropped, so the result can be shorter than the input, or empty.
 */
package app.mainscreen.options.mapping

import android.content.res.Resources
import app.config.remote.ConfigurationRepository
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.routes.BaseOptionMapper
import io.dortatia.connect.mainScreen.features.options.model.OptionModel

class AccessibilityOptionMapper(
    private val resources: Resources,
    private val backendConfigurationInteractor: ConfigurationRepository
) : BaseOptionMapper<@JvmSuppressWildcards List<OptionModel>> {

    override fun mapDataModelToViewModel(dataModel: List<BookableAccessibilityOption>): List<OptionModel> {
        val optionModels = mutableListOf<OptionModel>()
        // Read once per call; a null result leaves every model unselected.
        val savedOptions = backendConfigurationInteractor.getSavedBookableAccessibilityOptions()
        dataModel.forEach {
            when (it.name) {
                "wheelchair" -> {
                    // Matched by equality against the saved list; a duplicate "wheelchair" entry
                    // yields a second, equally marked model.
                    val isSelected = savedOptions?.contains(it) ?: false
                    OptionModel(
                        it.id,
                        resources.getString(R.string.wheelchair_title),
                        resources.getString(R.string.wheelchair_description),
                        resources.getString(R.string.wheelchair_disclaimer),
                        R.drawable.icon_accessibility,
                        isSelected
                    ).let {
                        optionModels.add(it)
                    }
                }
            }
        }
        return optionModels
    }
}
