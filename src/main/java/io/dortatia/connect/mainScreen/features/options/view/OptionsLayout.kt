/*
 * Options panel that wires a RecyclerView of switches and the save and close buttons to an
 * injected OptionsPresenter, and shows whatever list arrives through showOptions. Construction
 * runs setUp from init in a fixed order: inflate, configure the container, attach the adapter and
 * button listeners, then call optionsPresenter.start(). Toggles travel from the adapter to
 * setOptionSelected as row positions. Save calls applySelection and close calls cancel.
 */
package io.dortatia.connect.mainScreen.features.options.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ResourceIds
import app.core.di.setAccessibilityClickAction
import app.mainscreen.options.view.DaggerOptionsComponent
import app.mainscreen.options.view.OptionsPresenterModule
import app.mainscreen.options.presenter.OptionsPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import javax.inject.Inject

class OptionsLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), OptionsView {

    init {
        setUp(context)
    }

    /**
     * optionsPresenter and optionsAdapter are lateinit, so they must be injected before
     * configureView returns. Reading them earlier throws UninitializedPropertyAccessException.
     * start() comes last so any showOptions call finds the adapter already attached.
     */
    private fun setUp(context: Context) {
        inflate(context)
        configureView()
        setUpButtons()
        optionsPresenter.start()
    }

    private fun configureView() {
        setBackgroundResource(R.color.background_primary)
        isClickable = true
        isFocusable = true
        // The container takes touches itself and stays out of accessibility traversal, so screen
        // readers go straight to its child views.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun setUpRecyclerView() {
        val disclaimer = findViewById<RecyclerView>(ResourceIds.optionsRecyclerView)
        disclaimer.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ResourceIds.optionsRecyclerView).adapter = optionsAdapter
        // Positions go to the presenter unchanged, so they index the same list the presenter last
        // passed to showOptions.
        optionsAdapter.onOptionToggled = { position, isSelected -> optionsPresenter.setOptionSelected(position, isSelected) }
    }

    private fun setUpButtons() {
        // The recycler is set up here, before the buttons and before start.
        setUpRecyclerView()
        val saveButton = findViewById<Button>(ResourceIds.saveOptionsButton)
        saveButton.setOnClickListener {
            optionsPresenter.applySelection()
        }
        // Gives the save button's accessibility click action its own spoken label.
        findViewById<Button>(ResourceIds.saveOptionsButton).setAccessibilityClickAction(R.string.search_with_options_action)

        val closeButton = findViewById<ImageButton>(ResourceIds.closeOptionsButton)
        closeButton.setOnClickListener {
            optionsPresenter.cancel()
        }

        findViewById<ImageButton>(ResourceIds.closeOptionsButton).setAccessibilityClickAction(R.string.go_back_action)
    }

    /**
     * Builds the options component from the main screen component and a module that holds this
     * layout, then passes this layout to bindLayout.
     */
    override fun View.injectDependencies() {
        DaggerOptionsComponent.builder()
            .appComponent(getMainScreenComponent())
            .optionsModule(OptionsPresenterModule(this@OptionsLayout))
            .build().bindLayout(this@OptionsLayout)
    }

    @Inject
    lateinit var optionsPresenter: OptionsPresenter

    @Inject
    lateinit var optionsAdapter: OptionsAdapter

    override fun showOptions(optionModels: List<OptionModel>) {
        // Replacing the adapter's list rebinds every visible row.
        optionsAdapter.options = optionModels
    }

    override fun View.getLayoutResourceId() = R.layout.feature_options
}
