/*
 * Hosts the horizontally scrolling bubble strip and links it to the injected presenter.
 * Construction inflates the layout, wires the RecyclerView, forwards adapter taps to the presenter
 * and only then starts the presenter. The presenter sends lists back through showBubbles. slideIn
 * and slideOut move the whole strip vertically, and onDestroy ends the tap subscription.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.di.performTranslationYAnimation
import app.bubbles.di.BubblesComponent
import app.bubbles.di.BubblesModule
import app.mainscreen.bubbles.presenter.BubbleActionListener
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.jetbrains.anko.dimen

class BubblesLayout : FrameLayout, BubblesView {
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var bubblesPresenter: BubbleActionListener

    /**
     * Fallback slide distance in pixels, the sum of two dimensions, used while the view has no
     * layout yet.
     */
    private val collapsedHeight = context.dimen(R.dimen.bubbles_layout_height) +
            context.dimen(R.dimen.planner_height)
    private val animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    private val adapter = BubblesAdapter()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(context)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.bubblesRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@BubblesLayout.context, LinearLayoutManager.HORIZONTAL, false)
            // Qualified because inside apply a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@BubblesLayout.adapter
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        disposables.add(adapter.getBubbleClicks().subscribe { bubblesPresenter.onBubbleClick(it) })
    }

    override fun onDestroy() {
        disposables.clear()
    }

    override fun showBubbles(bubbleModelList: List<BubbleModel>) {
        adapter.updateBubbles(bubbleModelList)
    }

    override fun View.injectDependencies() {
        BubblesComponent.builder()
                .mainScreenComponent(getMainScreenComponent())
                .bubblesModule(BubblesModule(this@BubblesLayout))
                .build()
                .inject(this@BubblesLayout)
    }

    /**
     * Inflation must come first so findViewById finds the RecyclerView, and bubblesPresenter must
     * already be injected before start, or the lateinit access throws.
     */
    private fun setUp(context: Context) {
        this.inflate(context)
        initRecyclerView()
        bubblesPresenter.start()
    }

    fun slideIn() {
        this.performTranslationYAnimation(0f, animationDuration,
                interpolator = OvershootInterpolator(1f))
    }

    fun slideOut() {
        // Shifts the view up by its bottom edge so it ends just above its parent's top, e.g.
        // bottom 300 gives -300f. A bottom of 0 means there is no layout yet, so collapsedHeight
        // is used.
        this.performTranslationYAnimation((if (bottom == 0) -collapsedHeight.toFloat() else -bottom.toFloat()),
                animationDuration)
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_bubbles
}
