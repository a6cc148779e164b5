/*
 * Shows a horizontal bar of transport-mode items in the main screen and forwards taps on them to
 * an injected presenter. Construction inflates the layout, wires the RecyclerView to the adapter,
 * then starts the presenter, which pushes items back through showModeComparisons and drives
 * visibility and offset.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.evderel.di.EvdeRelComponent
import app.evderel.di.EvdeRelModule
import app.evderel.presentation.EvdeRelContract
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_mode_comparison.view.*

/**
 * UI component responsible for displaying the mode comparison list in the main screen.
 */
internal class EvdeRelLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), EvdeRelView {

    private val adapter = EvdeRelAdapter()

    @Inject
    lateinit var evdeRelPresenter: EvdeRelContract

    // Kotlin runs property initializers and init blocks in declaration order, so the adapter
    // already exists when setUp runs.
    init {
        setUp(context)
    }

    /**
     * Sets up the RecyclerView that displays the mode comparison list.
     */
    private fun setUpRecyclerView() {
        evdeRelBarRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        evdeRelBarRecyclerView.adapter = adapter
        // The adapter never changes isSelected itself, so a new selection shows only after the
        // presenter calls showModeComparisons.
        adapter.onItemClick = { evdeRelPresenter.onItemSelected(it) }
    }

    /**
     * Initializes the layout and sets up required components.
     *
     * @param context The [Context] used to inflate the layout and resolve resources.
     */
    private fun setUp(context: Context) {
        inflate(context)
        setUpRecyclerView()
        // Reading the lateinit presenter here throws if injection has not happened yet.
        evdeRelPresenter.start()
    }

    override fun showModeComparisons(evdeRelModels: List<EvdeRelModel>) {
        adapter.updateItems(evdeRelModels)
    }

    // Moves the whole layout, not only the list.
    override fun setBarTranslationY(translationY: Float) {
        this.translationY = translationY
    }

    override fun showBar() {
        evdeRelBarRecyclerView.visibility = View.VISIBLE
    }

    override fun hideBar() {
        // GONE also frees the list's space, unlike INVISIBLE.
        evdeRelBarRecyclerView.visibility = View.GONE
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_mode_comparison

    override fun View.injectDependencies() {
        val builder = EvdeRelComponent.builder()
        builder.setComponent(getMainScreenComponent())
        builder.setModule(EvdeRelModule(this@EvdeRelLayout))
        // Fills the @Inject presenter field from the main screen component and a module bound to
        // this view.
        builder.build().inject(this@EvdeRelLayout)
    }
}
