package io.dortatia.connect.data.userAccount.login

/**
 * passengerLegal is true while the passenger has not accepted the current legal documents.
 */
data class DocumentsNeedingSignature(
    val passengerLegal: Boolean = false
)
