/*
 * Drives a bar that compares transport modes for the current route results. start runs the base
 * start and then subscribes to four streams: mapped routes from the repository, loaded on an IO
 * thread and delivered on the main thread; mode changes and automatic-search requests from the
 * router; and sheet offsets that move the bar. The models list is shared state, and its isSelected
 * flags are cleared and set in place before each re-render. The repository's transportMode holds
 * the chosen mode across these paths.
 */
package app.evderel.presentation

import android.content.res.Resources
import app.analytics.AnalyticsSender
import app.booking.route.ConnectRepository
import app.di.presenters.MainScreenFeature
import app.mainscreen.presenter.MainScreenRouter
import app.evderel.mapping.EvdeRelModelMapper
import app.support.dialog.DialogManager
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EvdeRelPresenter(private val view: EvdeRelView,
                              private val interactor: ConnectRepository,
                              private val modelMapper: EvdeRelModelMapper,
                              private val router: MainScreenRouter,
                              private val resources: Resources,
                              private val analyticsSender: AnalyticsSender,
                              dialogHelper: DialogManager) : MainScreenFeature(view, router, dialogHelper), EvdeRelContract {

    /**
     * Replaced whole on each route emission and emptied by onFeatureStarted, while selection
     * mutates its entries in place.
     */
    private var models: List<EvdeRelModel> = emptyList()

    override fun start() {
        super.start()
        loadModes()
        observeModeSelection()
        observeRouteOffset()
        observeAutomaticSearch()
    }

    private fun loadModes() {
        addDisposable(interactor.observeRoutes(modelMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    models = it
                    updateBottomBar()

                })
    }

    /**
     * Clearing before selecting leaves at most one entry flagged, because selectMode flags only
     * the first match.
     */
    private fun observeModeSelection() {
        addDisposable(router.transportModeChanges().subscribe { it ->
            clearSelection()
            selectMode(it)
        })
    }

    private fun observeAutomaticSearch() {
        addDisposable(router.automaticSearchRequests().subscribe { onFeatureStarted() })
    }

    private fun observeRouteOffset() {
        // The offset is negated, so an offset of 120 sets the bar's translationY to -120f.
        addDisposable(router.sheetStateChanges()
                .subscribe { it ->
                    view.setBarTranslationY(-it.toFloat())

                })
    }

    /**
     * Also runs on every automatic search request, resetting the comparison to empty and hiding
     * the bar until new routes arrive.
     */
    override fun onFeatureStarted() {
        models = emptyList()
        view.showModeComparisons(models)
        view.hideBar()
    }

    private fun updateBottomBar() {
        clearSelection()
        // The bar appears only when there are at least two modes to compare. With zero or one
        // model, the bar is hidden and the router's bottom padding is reset to 0.
        if (models.size > 1) {
            selectMode(interactor.transportMode)
            view.showBar()
            interactor.transportMode?.let { router.selectTransportMode(it) }
            router.setBottomPadding(resources.getDimensionPixelSize(R.dimen.comparison_bar_total_height))
        } else {
            view.hideBar()
            router.setBottomPadding(0)
        }
    }

    private fun clearSelection() {
        models.takeIf { it.isNotEmpty() }?.onEach { it.isSelected = false }
    }

    private fun selectMode(mode: TransportMode?) {
        // A null or unknown mode flags nothing and leaves the stored mode unchanged, yet the view
        // is still re-rendered with the current flags.
        val selectedModel = models.find { it.mode == mode }
        selectedModel?.let {
            selectedModel.isSelected = true
            interactor.transportMode = it.mode
        }
        view.showModeComparisons(models)
    }

    /**
     * getOrNull ignores out-of-range positions. This path does not change the isSelected flags
     * itself; it only stores the mode, asks the router to highlight it and reports it to
     * analytics.
     */
    override fun onItemSelected(position: Int) {
        models.getOrNull(position)?.mode?.let {
            interactor.transportMode = it
            router.highlightTransportMode(it)
            analyticsSender.trackModeSelection(it)
        }
    }

}
