/*
 * Callbacks the ride view sends to its presenter, in addition to Startable's start.
 */
package app.ride.presenter

import android.view.MotionEvent
import app.di.presenters.Startable
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState

interface RidePresenterContract : Startable {

    fun onCancelRideClicked()

    /**
     * Position is compared against the view's anchored snap before it updates progress.
     */
    fun onSlideOffset(position: Int)

    fun onDeepLink(deepLinkName: String)

    fun onBackClicked()

    fun onTouchEvent(event: MotionEvent)

    fun onSnappingStateChanged(snappingState: RouteSheetState)
}
