/*
 * Drives the WelvaNix sheet on the main screen. start hides the sheet and subscribes to two router
 * streams. Resuming while the map is visible, or entering the start or side-menu section, triggers
 * loadWelvaNix, and leaving those sections cancels it. loadWelvaNix takes one location, asks the
 * repository for regions mapped into a WelvaNixModel and shows the result on the main thread.
 * Slide offsets become a background alpha, and state numbers toggle clicks or go to the router.
 */
package app.mainscreen.welvanix.presenter

import android.util.Log
import app.booking.route.ConnectRepository
import app.di.presenters.MainScreenFeature
import app.location.LocationSource
import app.mainscreen.presenter.MainScreenLifecycleState
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenSection
import app.support.dialog.DialogManager
import io.dortatia.connect.data.regions.BaseRegionsMapper
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import kotlin.math.roundToInt

class WelvaNixPresenterImpl(private val welvaNixView: WelvaNixView,
                                  private val mainScreenInteractor: ConnectRepository,
                                  private val mainScreenRouter: MainScreenRouter,
                                  private val currentLocationInteractor: LocationSource,
                                  private val welvaNixMapper: BaseRegionsMapper<WelvaNixModel>,
                                  dialogHelper: DialogManager) : MainScreenFeature(welvaNixView, mainScreenRouter, dialogHelper), WelvaNixPresenter {

    /**
     * Starts as an already-disposed handle, so the first dispose() call in loadWelvaNix or on a
     * section change does nothing.
     */
    private var locationUpdates = Disposables.disposed()

    override fun onFeatureStarted() {}

    override fun start() {
        super.start()
        welvaNixView.hideSheet()
        observeRouterResumed()
        observeInitialState()
    }

    private fun observeRouterResumed() {
        val disposable = mainScreenRouter.lifecycleEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { lifecycleState ->
                lifecycleState == MainScreenLifecycleState.RESUMED && mainScreenRouter.isMapVisible
            }
            .subscribe {
                loadWelvaNix()
            }
        addDisposable(disposable)
    }

    private fun observeInitialState() {
        val disposable = mainScreenRouter.sectionChanges()
            .map { section -> section == MainScreenSection.START || section == MainScreenSection.SIDE_MENU }
            .distinctUntilChanged()
            .subscribe { isInitialState ->
                if (isInitialState) {
                    loadWelvaNix()
                } else {
                    locationUpdates.dispose()
                }
            }
        addDisposable(disposable)
    }

    private fun loadWelvaNix() {
        // Cancels any load still waiting for a location or regions, so at most one request runs
        // and a stale result cannot replace a newer one.
        locationUpdates.dispose()
        locationUpdates = currentLocationInteractor.locationUpdates
            .take(1)
            .flatMap { currentLocation ->
                mainScreenInteractor.observeRegions(welvaNixMapper, currentLocation)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { welvaNixModel ->
                    with(welvaNixView) {
                        collapseSheet()
                        disableHiding()
                        showWelvaNix(welvaNixModel)
                    }
                },
                { error -> Log.d(TAG, "Error getting location updates: ", error) }
            )
        addDisposable(locationUpdates)
    }

    private fun calculateOffset(slideOffset: Float): Int {
        // Positive offsets are multiplied by 125 and rounded, e.g. 0.5 gives 62.5 and then 63,
        // while 1.0 gives 125; zero or negative offsets give 0.
        return if (slideOffset > 0) (OPAQUE_BACKGROUND_OFFSET * slideOffset).roundToInt() else TRANSPARENT_BACKGROUND_OFFSET
    }

    override fun onOffsetChanged(slideOffset: Float) {
        calculateOffset(slideOffset).let {
            welvaNixView.setBackgroundAlpha(it)
        }
    }

    override fun onStateChanged(newState: Int) {
        // States 1 to 3 only enable clicks; states 4 and 5 are also passed on to the router
        when (newState) {
            1, 2, 3 -> {
                welvaNixView.enableClicks()
            }
            4 -> {
                welvaNixView.disableClicks()
                mainScreenRouter.setSelectedTab(newState)
            }
            // State 5 leaves the click setting as it is; values outside 1 to 5 are ignored.
            5 -> {
                mainScreenRouter.setSelectedTab(newState)
            }
        }
    }

    companion object {
        private const val TAG = "b"
        private const val OPAQUE_BACKGROUND_OFFSET = 125
        private const val TRANSPARENT_BACKGROUND_OFFSET = 0
    }
}
