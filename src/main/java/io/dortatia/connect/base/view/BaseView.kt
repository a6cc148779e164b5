/*
 * Shared behaviour for custom views that implement this interface: visibility switching, empty
 * lifecycle hooks, finding the host activity, hiding the keyboard before running code, and
 * inflating their own layout. Implementers must be Views, and inflate also needs a ViewGroup,
 * because the private helpers cast this directly. inflate adds the layout named by
 * getLayoutResourceId to the view itself and only then calls injectDependencies.
 */
package io.dortatia.connect.base.view

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Single
import java.util.concurrent.TimeUnit

interface BaseView {
  fun show() = asView().run { visibility = View.VISIBLE }

  /**
   * Unlike INVISIBLE, GONE also frees the space the view took in the layout.
   */
  fun hide() = asView().run { visibility = View.GONE }

  /**
   * These lifecycle hooks do nothing by default, and implementers override the ones they need.
   */
  fun onStart() = Unit

  fun onPause() = Unit

  fun onDestroy() = Unit

  fun View.getLayoutResourceId(): Int

  fun View.injectDependencies()

  // Walks the chain of wrapped contexts up to the hosting activity
  fun View.getActivity(): AppCompatActivity? {
    var currentContext: Context? = this.context
    while (currentContext is ContextWrapper) {
      if (currentContext is AppCompatActivity) return currentContext
      currentContext = currentContext.baseContext
    }
    // Reached when the chain ends in a context that is neither a wrapper nor an activity.
    return null
  }

  fun View.hideKeyboardExecutingDelayedCode(block: () -> Unit) {
    val activity = this.getActivity()
    val imm = activity?.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
    // Runs the block on the main thread after a short delay
    Single.just(Unit).delay(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { _ -> block() }
  }

  fun View.inflate(context: Context) {
    // With attachToRoot set to true, the inflated children are added to this view.
    LayoutInflater.from(context).inflate(getLayoutResourceId(), asViewGroup(), true)
    // Injection runs after inflation, so the child views already exist.
    injectDependencies()
  }

  /**
   * Throws ClassCastException when the implementer is not a ViewGroup.
   */
  private fun asViewGroup() = this as ViewGroup

  private fun asView() = this as View
}
