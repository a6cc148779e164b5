package app.client.core.extensions

import android.view.View

/**
 * Hides the view, runs [then] (which may queue a start action on the view's animator), and fades
 * it in. A later call before the fade starts keeps the queued start action, so it is never lost.
 */
fun View.animateFadeIn(then: () -> Unit = {}) {
    alpha = 0f
    then()
    animate().setDuration(200).alpha(1f)
}
