/*
 * Contract for objects whose work begins when start() is called.
 */
package app.di.presenters

interface Startable {
    fun start()
}
