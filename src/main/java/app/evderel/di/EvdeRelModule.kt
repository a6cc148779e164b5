/*
 * Dagger module that supplies the view passed to its constructor, creates a new mapper on each
 * request, and exposes the EvdeRelPresenter that Dagger supplies as EvdeRelContract.
 */
package app.evderel.di

import app.evderel.mapping.EvdeRelModelMapper
import app.evderel.presentation.EvdeRelContract
import app.evderel.presentation.EvdeRelPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView

@Module
class EvdeRelModule(private val view: EvdeRelView) {
    @Provides
    fun provideEvdeRelModelMapper() = EvdeRelModelMapper()

    @Provides
    fun provideView(): EvdeRelView = view

    @Provides
    fun providePresenter(presenter: EvdeRelPresenter): EvdeRelContract = presenter
}
