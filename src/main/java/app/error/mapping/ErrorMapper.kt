/*
 * Converts a Throwable into an ErrorViewModel holding a title, a description and an error type for
 * the dialog code. For HTTP failures, Gson parses the JSON error body into an error model. The
 * model's code string picks the type, and its userFriendly part supplies the text. Errors that
 * already carry that model skip parsing. Other throwables are sorted into connectivity, payment or
 * generic errors using string resources.
 */
package app.error.mapping

import android.content.res.Resources
import android.util.Log
import com.braintreepayments.api.exceptions.BraintreeException
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.google.gson.Gson
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.error.ExtraData
import io.dortatia.connect.data.error.UserFriendly
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum.*
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.InvalidPaymentMethodException
import io.dortatia.connect.payments.braintree.addPaymentScreen.model.ThreeDSecureFailedException
import retrofit2.HttpException

class ErrorMapper(private val gson: Gson,
                  private val resources: Resources) {

    /**
     * Built from string resources with no error type passed; it is also the fallback whenever
     * mapping fails.
     */
    fun genericError(): ErrorViewModel {
        return ErrorViewModel(resources.getString(R.string.generic_error_title), resources.getString(R.string.generic_error_message))
    }

    fun mapThrowable(throwable: Throwable): ErrorViewModel {
        Log.d(TAG, "Error: ", throwable)

        return when (throwable) {
            is HttpException -> {
                try {
                    // A missing response or body gives an empty string. Gson returns null for it,
                    // and reading error from null throws, which the catch below turns into the
                    // generic error.
                    val errorBodyString = throwable.response()?.errorBody()?.string() ?: ""
                    val errorDataModel = gson.fromJson(errorBodyString, ErrorDataModelException::class.java)
                    mapErrorModel(errorDataModel.error)
                }
                catch (e: Exception) {
                    Log.d(TAG, "Error trying to map HttpException", e)
                    genericError()
                }
            }

            is ErrorDataModelException -> {
                 mapErrorModel(throwable.error)
            }

            else -> {
                // Only the no-internet case passes an explicit type; the payment case, like
                // genericError, passes none.
                if (throwable.isInternetError()) {
                    return ErrorViewModel(resources.getString(R.string.no_internet_error_title), resources.getString(R.string.no_internet_error_message), NO_INTERNET)
                }
                else if (isPaymentError(throwable)) {
                    return ErrorViewModel(resources.getString(R.string.validating_payment_method_failed_dialog_title),
                            resources.getString(R.string.validating_payment_method_failed_dialog_message))
                }
                return genericError()
            }
        }
    }

    /**
     * Matches the app's two payment exceptions and two Braintree exception types, subclasses
     * included.
     */
    private fun isPaymentError(throwable: Throwable) =
            throwable is ThreeDSecureFailedException
                    || throwable is InvalidPaymentMethodException
                    || throwable is ErrorWithResponse
                    || throwable is BraintreeException

    private fun mapErrorModel(errorDataModel: ErrorDataModel): ErrorViewModel {
        val userFriendlyError = errorDataModel.userFriendly

        // Unknown codes map to GENERIC, and several codes can share a type: DRT029, DRT030, DRT078
        // and DRT090 all become PAYMENT_FAILED, which the dialog presenter shows with an OK
        // button.
        val errorType = when (errorDataModel.code) {
            // login:
            "USR311" -> UNAUTHORIZED
            "USR100" -> LOGIN_CREDENTIALS
            "USR110" -> LOGIN_CREDENTIALS
            "USR120" -> LOGIN_EMAIL
            // register:
            "USR130" -> REGISTER_GENERIC
            "USR201", "USR200", "USR202" -> REGISTER_INVITATION_CODE
            "USR210", "USR250" -> REGISTER_EMAIL
            "USR220" -> REGISTER_EMAIL
            "USR230", "USR240" -> REGISTER_PASSWORD
            "DRT004" -> BOOKING_NOT_CONFIRMED
            "CON008" -> POINTS_TOO_CLOSE
            "DRT001" -> UNAUTHORIZED
            "USR300" -> EMAIL_VERIFICATION
            "USR390" -> ACCOUNT_DISABLED
            "DRT019" -> REQUEST_INVITATION_EMAIL
            "DRT047" -> {
                // Returns early and skips the type-based result below, because the text for this
                // code may come from the validation data.
                return mapExtraData(errorDataModel.extraData, userFriendlyError)
            }
            "DRT018" -> UNCONFIRMED_EMAIL
            "DRT029", "DRT030" -> PAYMENT_FAILED
            "DRT067" -> UNSIGNED_LEGAL_DOCUMENTS
            "DRT090" -> PAYMENT_FAILED
            "DRT078" -> PAYMENT_FAILED
            "DRT010" -> RIDE_REQUEST_NOT_ACCEPTED // Ride request not accepted
            "DRT037" -> CLIENT_VERSION_NOT_SUPPORTED// Client version is not supported
            else -> GENERIC
        }
        return ErrorViewModel(userFriendlyError.title, userFriendlyError.description, errorType)
    }

    /**
     * Example: validationErrors.email = "address taken" gives the user-friendly title, that
     * message as description and REQUEST_INVITATION_EMAIL. A missing extraData, validationErrors
     * or email gives the full user-friendly text with GENERIC.
     */
    private fun mapExtraData(extraData: ExtraData?, userFriendlyError: UserFriendly) : ErrorViewModel {
        extraData?.validationErrors?.email?.let {
            return ErrorViewModel(userFriendlyError.title, it, REQUEST_INVITATION_EMAIL)
        }
        return ErrorViewModel(userFriendlyError.title, userFriendlyError.description, GENERIC)
    }

    companion object {
        private const val TAG = "ErrorMapper"
    }
}
