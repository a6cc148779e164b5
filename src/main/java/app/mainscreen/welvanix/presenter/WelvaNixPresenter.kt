/*
 * Presenter contract that receives slide offset and state changes.
 */
package app.mainscreen.welvanix.presenter

import app.di.presenters.Startable

interface WelvaNixPresenter: Startable {

    fun onOffsetChanged(slideOffset: Float)
    fun onStateChanged(newState: Int)
}
