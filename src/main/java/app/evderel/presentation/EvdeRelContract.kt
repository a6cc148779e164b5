/*
 * Startable presenter contract that also receives the list position the user tapped.
 */
package app.evderel.presentation

import app.di.presenters.Startable

interface EvdeRelContract : Startable {
    fun onItemSelected(position: Int)
}
