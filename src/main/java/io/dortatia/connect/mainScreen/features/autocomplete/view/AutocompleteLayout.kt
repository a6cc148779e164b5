/*
 * Hosts the autocomplete suggestion list as a bottom sheet inside a coordinator layout and
 * forwards user events to an injected presenter. On construction it inflates its layout and wires
 * the recycler view with the injected adapter and a scroll listener. It then attaches a bottom
 * sheet behavior that starts expanded, and finally starts the presenter. Sheet state changes reach
 * the presenter as raw state ints. setUpDefaultListeners and setUpAdapterListeners switch the
 * adapter between listeners that forward clicks and listeners that only dismiss.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autocomplete.di.AutocompleteModule
import app.autocomplete.di.DaggerAutocompleteComponent
import app.autocomplete.factories.AutocompleteActions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel
import javax.inject.Inject

class AutocompleteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout(context, attrs), AutocompleteView {

    @Inject
    lateinit var autocompletePresenter: AutocompleteActions

    @Inject
    lateinit var autocompleteAdapter: AutocompleteAdapter

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    /**
     * Declared above init so that it already exists when setUpRecyclerView registers it, because
     * Kotlin runs property initializers and init blocks in textual order.
     */
    private val scrollListener = AutocompleteScrollListener(this)

    /**
     * Assigned only in setUpBottomSheet; calling expand, collapse or hide before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RecyclerView>

    init {
        setUp(context)
    }

    private fun setUp(context: Context) {
        inflate(context)
        setUpRecyclerView(context)
        setUpBottomSheet()
        // Started last so the recycler, the adapter listeners and the sheet behavior already exist
        // when the presenter reacts.
        autocompletePresenter.start()
    }

    private fun setUpBottomSheet() {
        // from throws unless the recycler view is a child of a CoordinatorLayout whose layout
        // params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<RecyclerView>(R.id.autocompleteRecyclerView))
        expandBottomSheet()
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Passes the BottomSheetBehavior STATE_* constant through unchanged.
                autocompletePresenter.onSheetStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun setUpRecyclerView(context: Context) {
        findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
            .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
            .layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
            .adapter = autocompleteAdapter
        findViewById<RecyclerView>(R.id.autocompleteRecyclerView)
            .addOnScrollListener(scrollListener)
        setUpAdapterListeners()
    }

    override fun showSuggestions(autocompleteModelList: List<AutocompleteModel>) {
        autocompleteAdapter.setItems(autocompleteModelList)
    }

    override fun setUpDefaultListeners() {
        // Ignores the clicked position, so any tap on a row or on its arrow just dismisses.
        autocompleteAdapter.itemClickListener = { autocompletePresenter.onDismiss() }
        autocompleteAdapter.arrowClickListener = { autocompletePresenter.onDismiss() }
    }

    override fun collapseBottomSheet() = hideKeyboardExecutingDelayedCode {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Hides the keyboard whenever the host pauses, after the inherited behavior runs.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun setUpAdapterListeners() {
        // A row tap selects the suggestion at that position, and an arrow tap asks the presenter
        // to copy it instead.
        autocompleteAdapter.itemClickListener = {
            autocompletePresenter.onItemClicked(it)
        }
        autocompleteAdapter.arrowClickListener = {
            autocompletePresenter.onItemCopyRequested(it)
        }
    }

    override fun hideKeyboard() {
        // Flag 0 hides the keyboard even if it was shown explicitly.
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    override fun hideBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun expandBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Builds the autocomplete component on top of the main screen component and injects this
     * layout, which is also handed to the module.
     */
    override fun View.injectDependencies() {
        DaggerAutocompleteComponent
            .builder()
            .setAppComponent(getMainScreenComponent())
            .setAutocompleteModule(AutocompleteModule(this@AutocompleteLayout))
            .build()
            .bindLayout(this@AutocompleteLayout)
    }

    @LayoutRes
    override fun View.getLayoutResourceId(): Int {
        return R.layout.feature_autocomplete
    }
}
