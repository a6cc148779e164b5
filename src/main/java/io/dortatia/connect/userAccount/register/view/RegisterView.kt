/*
 * Declares what a registration screen must accept, beyond UserAccountView: progress, retry and
 * messages, per-field errors, switching between a terms step and a personal-data step, clearing
 * the form, and navigation after success.
 */
package io.dortatia.connect.userAccount.register.view

import io.dortatia.connect.userAccount.base.view.UserAccountView

interface RegisterView : UserAccountView {

    fun hideKeyboard()

    fun showProgress()

    fun showMessage(string: String)

    fun showRetry()

    /**
     * The label is driven by an Int rather than passed as text.
     */
    fun setSubmitButtonText(progress: Int)

    fun showPhoneError(string: String)

    fun showNameError(string: String)

    fun showSuccess()

    fun showTermsStep()

    fun showPersonalDataStep()

    fun showPasswordError(string: String)

    fun showError(string: String)

    /**
     * Unlike the other field errors, this one carries no message text.
     */
    fun showEmailError()

    fun clearForm()

    fun enableSubmit()

    fun showTitle(string: String)

    fun navigateToNext()

    fun dismiss()

    fun showMainScreen()

    fun showRegistrationSuccess()

    /**
     * Opens the page at url under the title titleId.
     */
    fun showErrorDialog(titleId: Int, url: String)

}
