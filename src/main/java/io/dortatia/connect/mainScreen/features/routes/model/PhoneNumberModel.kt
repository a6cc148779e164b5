/*
 * Pairs an operator name with an Intent, as a plain data class.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import android.content.Intent

data class PhoneNumberModel(val operatorName: String, val intent: Intent)
