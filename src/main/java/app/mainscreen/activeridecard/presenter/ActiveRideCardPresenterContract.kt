/*
 * Presenter contract for the active ride card: a Startable that also handles the card's close
 * click.
 */
package app.mainscreen.activeridecard.presenter

import app.di.presenters.Startable

interface ActiveRideCardPresenterContract : Startable {
    fun onCloseClicked()
}
