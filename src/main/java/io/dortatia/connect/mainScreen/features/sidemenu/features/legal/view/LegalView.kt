/*
 * Callbacks that LegalActivity implements to open documents or close itself.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view

interface LegalView {
    fun showFile(titleResId: Int, fileName: String)
    fun showUrl(titleResId: Int, url: String)
    fun close()
}
