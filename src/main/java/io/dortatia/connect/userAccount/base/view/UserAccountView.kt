/*
 * Callbacks a presenter uses to toggle the loading state and close the screen.
 */
package io.dortatia.connect.userAccount.base.view

interface UserAccountView {
    fun showLoading()
    fun hideLoading()
    fun close()
}
