/*
 * Declares what the route results screen must offer: error and status messages in several forms,
 * loading, empty and retry states, the route list, dialog dismissal and starting an activity.
 * Implementers also satisfy MainScreenComponentHost, which this extends.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface RouteDetailsView : MainScreenComponentHost {
    
    fun showError(@StringRes titleId: Int)
    
    fun showErrorMessage(@StringRes messageId: Int)

    fun showErrorText(message: String)

    fun showStatusMessage(@StringRes messageId: Int)
    
    fun showDefaultRoutesError()
    
    fun showRouteResultsError(
        title: String,
        description: String,
        @DrawableRes imageResource: Int = android.R.color.transparent
    )
    
    fun showMessageRes(@StringRes messageId: Int)
    
    fun showEmptyState()
    
    fun hideRouteResults()
    
    fun showRoutes(routes: List<RouteModel>)
    
    fun showLoading()
    
    fun hideLoading()
    
    fun showRetryPrompt(@StringRes errorId: Int)
    
    fun clearRoutes()
    
    fun dismissDialog()
    
    fun openActivity(intent: Intent)
}
