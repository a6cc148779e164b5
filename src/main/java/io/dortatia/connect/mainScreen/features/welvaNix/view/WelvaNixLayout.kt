/*
 * Hosts the bottom sheet and connects it to the presenter in both directions. The constructor
 * inflates the layout, gives it a black background at alpha 0, attaches a BottomSheetBehavior
 * whose slide and state callbacks go to the presenter, and then starts the presenter. The
 * presenter responds through the WelvaNixView methods: it dims the background, toggles
 * clickability, collapses or hides the sheet, and binds the model into welvaNixCardView.
 */
package io.dortatia.connect.mainScreen.features.welvaNix.view

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.welvanix.di.WelvaNixComponent
import app.welvanix.di.WelvaNixModule
import app.mainscreen.welvanix.presenter.WelvaNixPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.welvaNix.model.WelvaNixModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_operational_hours.view.*

/** Bottom sheet layout that shows the operational hours of the service. */
class WelvaNixLayout(context: Context, attrs: AttributeSet) :
        CoordinatorLayout(context, attrs),
        WelvaNixView {

    // Must be assigned before setUp calls start or any sheet callback fires, or the lateinit
    // access throws.
    @Inject
    lateinit var welvaNixPresenter: WelvaNixPresenter

    // Assigned in setupBottomSheet. collapseSheet, hideSheet and disableHiding throw if they are
    // called before then.
    private lateinit var behavior: BottomSheetBehavior<NestedScrollView>

    init {
        setUp(context)
    }

    private fun initBackground() {
        setBackgroundColor(Color.BLACK)
        // Starts fully transparent. setBackgroundAlpha later raises it within the Drawable range 0
        // to 255; for example, 128 gives a half-dimmed black.
        background.alpha = 0
    }

    private fun setupBottomSheet() {
        // BottomSheetBehavior.from throws unless bottomSheetScrollView is a direct
        // CoordinatorLayout child whose layout params carry a BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(bottomSheetScrollView)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                welvaNixPresenter.onOffsetChanged(slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                welvaNixPresenter.onStateChanged(newState)
            }
        })
    }

    private fun setUp(context: Context) {
        // The layout is inflated before the behavior is looked up, and the callbacks are attached
        // before start, so the presenter can drive the sheet straight away.
        inflate(context)
        initBackground()
        setupBottomSheet()
        welvaNixPresenter.start()
    }

    override fun View.getLayoutResourceId(): Int {
        return R.layout.feature_operational_hours
    }

    override fun disableClicks() {
        isClickable = false
    }

    override fun View.injectDependencies() {
        // Builds the component from the main screen component and a module holding this view, then
        // fills the injected presenter.
        WelvaNixComponent.builder()
                .mainScreenComponent(getMainScreenComponent())
                .welvaNixModule(WelvaNixModule(this@WelvaNixLayout))
                .build()
                .inject(this@WelvaNixLayout)
    }

    override fun collapseSheet() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun disableHiding() {
        // Keeps the user from swiping the sheet away until hideSheet makes it hideable again.
        behavior.isHideable = false
    }

    override fun hideSheet() {
        // Set first because the behavior only accepts STATE_HIDDEN on a hideable sheet.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun enableClicks() {
        isClickable = true
    }

    override fun showWelvaNix(welvaNixModel: WelvaNixModel) {
        welvaNixCardView.bindModel(welvaNixModel)
    }

    override fun setBackgroundAlpha(alpha: Int) {
        background.alpha = alpha
    }

    /* Hides the sheet again once the saved state has been restored. */
    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        // Runs after super, so the sheet ends hidden whatever state was restored.
        hideSheet()
    }
}
