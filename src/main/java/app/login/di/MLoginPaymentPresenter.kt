/*
 * Declares the single action a view triggers to begin credential-based payment.
 */
package app.login.di

interface MLoginPaymentPresenter {
    fun loginWithCredentials()
}
