/*
 * Lists the values RegisterPresenterImpl keeps in its step field to decide each action.
 */
package app.register.model

enum class RegisterStep {
    ADD_YOUR_CODE, PERSONAL_DATA, CREDENTIALS, TERMS, VERIFICATION, EXTERNAL_AUTH
}
