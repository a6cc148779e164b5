/*
 * A custom layout inflates the bookings button, hides it at zero alpha and half scale, routes taps
 * to the injected presenter and then starts the presenter during construction. Later show() fades
 * the view in and scales it up to full size in two chained animation stages.
 * setButtonTextAnimating changes the label either at once or when a fade starts, depending on
 * whether the view is fully transparent. The presenter comes from a Dagger component built from
 * the main screen component.
 */
package io.dortatia.connect.mainScreen.features.bookingsButton.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.client.core.extensions.animateFadeIn
import app.core.di.setAccessibilityClickAction
import app.bookings.button.di.BookingsButtonModule
import app.bookings.button.di.DaggerBookingsButtonComponent
import app.bookings.button.presenter.BookingsButtonActions
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.bookingsButton.model.BookingsButtonModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.feature_bookings_button.view.*

class BookingsButtonLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    BookingsButtonView {

    @Inject
    lateinit var bookingsButtonPresenter: BookingsButtonActions

    // This runs at construction, so the presenter is started before the view is attached to a
    // window.
    init {
        this.setUp(context)
    }

    private fun animateIn() {
        // This first stage waits 350 ms and then runs for 200 ms. Its end action starts the
        // scale-up, about 550 ms after show().
        ViewPropertyObjectAnimator.animate(this).also {
            it.setDuration(200L)
            it.setStartDelay(350L)
            it.alpha(1f)
            it.withEndAction(Runnable { onAnimatorEnd() })
        }.start()
    }

    // The button pops in from its initial half size once the fade above has run.
    private fun onAnimatorEnd() {
        ViewPropertyObjectAnimator.animate(this).setDuration(200L).alpha(1f).scales(1f).start()
    }

    // These are the starting values that the two animation stages bring back to 1.
    private fun setInitialState() {
        this.alpha = 0f
        this.scaleX = 0.5f
        this.scaleY = 0.5f
    }

    private fun setUpListeners() {
        bookingsButton.setOnClickListener { bookingsButtonPresenter.onBookingsButtonTapped() }
        bookingsButton.setAccessibilityClickAction(R.string.see_list_action)
    }

    private fun setUp(context: Context) {
        inflate(context = context)
        setInitialState()
        setUpListeners()
        // The lateinit presenter must already be injected here, or this call and the click
        // listener throw.
        bookingsButtonPresenter.start()
    }

    override fun View.getLayoutResourceId(): Int = R.layout.feature_bookings_button

    override fun show() {
        // hide() leaves the button GONE; showing it again starts from there.
        visibility = View.VISIBLE
        animateFadeIn()
        animateIn()
    }

    override fun setButtonTextAnimating(bookingsButtonModel: BookingsButtonModel) {
        // A fully transparent view can take the new text at once without a visible jump.
        if (alpha == 0f) {
            bookingsButton.text = bookingsButtonModel.buttonText
            animate()?.setDuration(200L)?.alpha(1f)
        } else {
            animateFadeIn {
                animate()?.withStartAction {
                    bookingsButton.text = bookingsButtonModel.buttonText
                }
            }
        }

        // This is set at once in both branches, even when the text changes only later, when the
        // fade starts.
        bookingsButton.contentDescription = bookingsButtonModel.contentDescription
    }

    override fun View.injectDependencies() {
        DaggerBookingsButtonComponent.builder()
            .appComponent(getMainScreenComponent())
            .module(BookingsButtonModule(this@BookingsButtonLayout))
            .build()
            .inject(this@BookingsButtonLayout)
    }
}
