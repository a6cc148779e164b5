package account.oauth.base

interface BaseUserAccountContract {

    fun onRetry()

    /**
     * Dismisses the view.
     */
    fun onDismiss()

    /**
     * Switches the loading state of the view.
     */
    fun setLoading(show: Boolean)
}
