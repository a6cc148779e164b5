package app.client.core.extensions

import android.view.View

/**
 * Fades the view out, runs [then] (which may queue a start action on the view's animator), and
 * fades it back in.
 */
fun View.animateFadeIn(then: () -> Unit = {}) {
    animate().setDuration(200).alpha(0f).withEndAction {
        then()
        animate().setDuration(200).alpha(1f)
    }
}
