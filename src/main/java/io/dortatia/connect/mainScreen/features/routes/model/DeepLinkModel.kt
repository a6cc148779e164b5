/*
 * Pairs an Intent with its button label and app name.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import android.content.Intent

data class DeepLinkModel(val buttonText: String, val intent: Intent, val appName: String)
