package io.dortatia.connect.mainScreen.view

import android.view.View
import app.di.providers.MainScreenComponent
import io.dortatia.connect.base.view.BaseView

/**
 * A view hosted by [MainScreenActivity] that needs access to its [MainScreenComponent].
 */
interface MainScreenComponentHost : BaseView {

    /**
     * @return The [MainScreenComponent] of the [MainScreenActivity] this view is attached to.
     */
    fun View.getMainScreenComponent(): MainScreenComponent? {
        // The cast throws ClassCastException when the view is attached to any other activity,
        // rather than returning null.
        return (getActivity() as MainScreenActivity).mainScreenComponent
    }
}
