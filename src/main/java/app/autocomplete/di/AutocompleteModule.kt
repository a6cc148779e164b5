/*
 * Supplies autocomplete dependencies: the view given at construction, a place list mapper built
 * from Android resources, and the presenter exposed as AutocompleteActions.
 */
package app.autocomplete.di

import android.content.res.Resources
import app.autocomplete.factories.AutocompleteActions
import app.autocomplete.factories.AutocompletePresenter
import app.autocomplete.mapper.PlaceListMapper
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteView

class AutocompleteModule(private val autocompleteView: AutocompleteView) {

  fun provideMapper(resources: Resources): BasePlaceListMapper<List<AutocompleteModel>> =
      PlaceListMapper(resources)

  fun getView() = autocompleteView

  /**
   * Returns the very presenter instance it receives, only narrowing its type to the actions
   * interface.
   */
  fun providePresenter(autocompletePresenter: AutocompletePresenter): AutocompleteActions =
      autocompletePresenter
}
