/*
 * Turns text typed in the planner field into repository requests. Text whose trimmed length is at
 * least three requests suggestions; shorter or empty text requests recent places. Only one request
 * is live at a time: it is held in disposable, disposed before the next starts, and also
 * registered through addDisposable. Errors pass through errorMapper to processError with a retry
 * that repeats the same request.
 */
package app.mainscreen.plannerfield.presenter

import app.booking.route.ConnectRepository
import app.di.presenters.MainScreenFeature
import app.error.mapping.ErrorMapper
import app.mainscreen.presenter.MainScreenRouter
import app.support.dialog.DialogManager
import io.dortatia.connect.data.autocomplete.Place
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldView as PlannerFieldViewContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

class PlannerFieldPresenter(
        private val plannerFieldView: PlannerFieldViewContract,
        private val mainScreenInteractor: ConnectRepository,
        private val errorMapper: ErrorMapper,
        mainScreenRouter: MainScreenRouter,
        dialogHelper: DialogManager
) : MainScreenFeature(plannerFieldView, mainScreenRouter, dialogHelper), PlannerFieldView {

    /**
     * Starts as an already-disposed Disposable, so the first disposeIfActive finds nothing active.
     */
    private var disposable = Disposables.disposed()

    override fun onFeatureStarted() {
    }

    /**
     * Collapsed means no request at all: the live one is disposed and the clear icon hidden.
     */
    override fun updateSearch(plannerExpanded: Boolean, text: String) {
        if (plannerExpanded) {
            updateText(text)
        } else {
            plannerFieldView.hideClearIcon()
            disposeIfActive(disposable)
        }
    }

    override fun updateText(text: String) {
        // Example: " ab " trims to "ab" (2 chars), so the clear icon shows but recent places are
        // requested. "abc " requests suggestions for "abc". Whitespace-only text counts as
        // non-empty, so it shows the icon.
        if (text.isEmpty()) {
            plannerFieldView.hideClearIcon()
            requestPlacesList()
        } else {
            text.trim().let {
                plannerFieldView.showClearIcon()
                if (it.length >= 3) requestSuggestions(it) else requestPlacesList()
            }
        }
    }

    override fun hideResults() {
        plannerFieldView.clearText()
    }

    private fun requestPlacesList() {
        disposeIfActive(disposable)
        disposable = mainScreenInteractor.observeRecentPlaces()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlacesListConsumer, Consumer {
                    // The retry calls requestPlacesList again, which disposes this subscription
                    // and starts a fresh one.
                    processError(errorMapper.mapThrowable(it)) { requestPlacesList() }
                })
        addDisposable(disposable)
    }

    private fun requestSuggestions(requestedSearchTerm: String) {
        disposeIfActive(disposable)
        disposable = mainScreenInteractor.observeSuggestions(requestedSearchTerm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuggestionsConsumer, Consumer {
                    // The retry keeps the original search term, even if the field text has changed
                    // since.
                    processError(errorMapper.mapThrowable(it)) { requestSuggestions(requestedSearchTerm) }
                })
        addDisposable(disposable)
    }

    private object PlacesListConsumer : Consumer<List<Place>> {

        override fun accept(places: List<Place>) {
            // Do nothing
        }

    }

    private object SuggestionsConsumer : Consumer<SuggestionListWrapper> {
        override fun accept(suggestions: SuggestionListWrapper) {
            // Do nothing
        }

    }
}
