/*
 * Drives the autocomplete bottom sheet. On start it subscribes to mapped place lists from the
 * repository, keeps the latest list in models, and pushes it to the view. Router click streams
 * expand or hide the sheet. Item clicks dispatch by place type to selection, detail loading, a
 * permission request or map picking. Every subscription is handed to addDisposable so the base
 * feature can release it, and position-based handlers read models, so they act on the list last
 * delivered.
 */
package app.autocomplete.factories

import app.analytics.AnalyticsSender
import app.booking.route.ConnectRepository
import app.di.presenters.MainScreenFeature
import app.error.mapping.ErrorMapper
import app.location.LocationSettingsManager
import app.mainscreen.presenter.MainScreenRouter
import app.support.dialog.DialogManager
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteView
import io.reactivex.android.schedulers.AndroidSchedulers

class AutocompletePresenter(private val autocompleteView: AutocompleteView,
                                       private val mainScreenRouter: MainScreenRouter,
                                       private val mainScreenInteractor: ConnectRepository,
                                       private val autocompleteModelMapper: BasePlaceListMapper<List<AutocompleteModel>>,
                                       private val locationSettingsManager: LocationSettingsManager,
                                       private val errorMapper: ErrorMapper,
                                       private val analyticsSender: AnalyticsSender,
                                       private val dialogHelper: DialogManager) : MainScreenFeature(autocompleteView, mainScreenRouter, dialogHelper), AutocompleteActions {
    /**
     * Filled by loadModels and cleared by onFeatureStarted; view positions index into it, and an
     * out-of-range position gives null and the click or copy is ignored.
     */
    private var models: List<AutocompleteModel> = emptyList()

    private fun subscribeToUserChanges() {
       val disposable =  mainScreenRouter.closeClicks()
                .subscribe { autocompleteView.hideBottomSheet() }
        addDisposable(disposable)
    }

    private fun subscribeToPlanChanges() {
        val disposable =  mainScreenRouter.autocompleteClicks()
                .subscribe { autocompleteView.expandBottomSheet() }
        addDisposable(disposable)
    }

    override fun onDismiss() {
        autocompleteView.expandBottomSheet()
    }

    override fun start() {
        super.start()
        loadModels()
        subscribeToPlanChanges()
        subscribeToUserChanges()
    }

    override fun onItemClicked(position: Int) {
        val suggestion = models.getOrNull(position)
        if (suggestion != null) {
            when (suggestion.type) {
                PlaceType.NORMAL, PlaceType.CURRENT_LOCATION, PlaceType.HISTORY -> {
                    analyticsSender.trackSuggestionSelected()
                    // A suggestion that already carries details is selected by index directly;
                    // otherwise details are fetched first, e.g. position 2 without details calls
                    // loadDetails(2).
                    if (suggestion.hasDetails) {
                        mainScreenInteractor.setSelectedIndex(position)
                    } else {
                        autocompleteView.hideKeyboard()
                        loadDetails(position)
                    }
                }

                PlaceType.CURRENT_LOCATION_NO_PERMISSION -> locationSettingsManager.ensureLocationPermission()

                PlaceType.SET_FROM_MAP -> autocompleteView.collapseBottomSheet()
                else -> Unit
            }
        }
    }

    /**
     * Emptying the list also means earlier positions no longer resolve until loadModels emits
     * again.
     */
    override fun onFeatureStarted() {
        models = emptyList()
        autocompleteView.showSuggestions(models)
    }

    override fun onSheetStateChanged(bottomSheetState: Int) {
        // 1 = dragging, 3 = expanded (bottom sheet states)
        when (bottomSheetState) {
            // While dragging, the keyboard is dismissed; only the expanded state switches to
            // adapter listeners, and every other value gets the defaults.
            1 -> {
                autocompleteView.hideKeyboard()
                autocompleteView.setUpDefaultListeners()
            }

            3 -> autocompleteView.setUpAdapterListeners()

            else -> autocompleteView.setUpDefaultListeners()
        }
    }

    override fun hideLoading() {
        autocompleteView.hideKeyboard()
    }

    override fun onItemCopyRequested(position: Int) {
        val model = models.getOrNull(position) ?: return
        // A trailing space is appended, so a title "Main St" reaches the router as "Main St ".
        val title = model.title + " "
        mainScreenRouter.showErrorMessage(title)
    }

    private fun loadDetails(position: Int) {
        // The progress dialog is dismissed on both success and error; errors are mapped and passed
        // to processError with a retry lambda that reruns loadDetails for the same position and
        // reopens the dialog.
        dialogHelper.showProgressDialog()
        val disposable =  mainScreenInteractor.observeDetailedSuggestion(position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dialogHelper.dismissDialog() }, { throwable ->
                    dialogHelper.dismissDialog()
                    val errorModel = errorMapper.mapThrowable(throwable)
                    processError(errorModel) { loadDetails(position) }
                })
        addDisposable(disposable)
    }

    private fun loadModels() {
       // Each emission replaces models wholesale and redraws on the main thread, keeping position
       // lookups in step with the list the view last received.
       val disposable =  mainScreenInteractor.observePlaceLists(autocompleteModelMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { autocompleteModels ->
                models = autocompleteModels
                autocompleteView.showSuggestions(models)
            }
        addDisposable(disposable)
    }

}
