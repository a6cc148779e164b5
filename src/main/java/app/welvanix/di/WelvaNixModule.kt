/*
 * Dagger module for the WelvaNix feature. It supplies the view given at construction, builds the
 * region mapper from the Application and Resources that the graph provides, and binds the
 * WelvaNixPresenterImpl that Dagger supplies to the WelvaNixPresenter interface. Each request gets
 * a new mapper.
 */
package app.welvanix.di

import android.app.Application
import android.content.res.Resources
import app.mainscreen.welvanix.presenter.WelvaNixPresenter
import app.mainscreen.welvanix.presenter.WelvaNixPresenterImpl
import app.welvanix.mapping.WelvaNixRegionsMapper
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixView

@Module
class WelvaNixModule(private val view: WelvaNixView) {

    @Provides
    fun provideRegionsMapper(resources: Resources, application: Application): BaseRegionsMapper<WelvaNixModel> {
        return WelvaNixRegionsMapper(application, resources)
    }

    @Provides
    fun provideView(): WelvaNixView = view

    @Provides
    fun providePresenter(presenter: WelvaNixPresenterImpl): WelvaNixPresenter = presenter
}
