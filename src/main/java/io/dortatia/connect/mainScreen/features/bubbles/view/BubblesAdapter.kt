/*
 * Shows bubble models as rows of a RecyclerView and turns taps into a stream of bubble types.
 * updateBubbles swaps in a whole new list and rebinds all rows, and each bind sets the row's
 * accessibility action, text, icon, click handler and indicator. Taps go from a row's click
 * listener into a private subject, which subscribers only see as a read-only Observable.
 */
package io.dortatia.connect.mainScreen.features.bubbles.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.di.changeTextWithTransition
import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BubblesAdapter : RecyclerView.Adapter<BubblesAdapter.BubbleViewHolder>() {

    /**
     * A PublishSubject delivers only to current subscribers, so taps made before anyone subscribes
     * are dropped.
     */
    private val bubbleClickSubject: PublishSubject<BubbleType> = PublishSubject.create()
    /**
     * hide() stops callers from casting back to the subject and emitting clicks themselves.
     */
    fun getBubbleClicks(): Observable<BubbleType> = bubbleClickSubject.hide()

    private var bubbleModels: List<BubbleModel> = emptyList()

    override fun getItemCount() = bubbleModels.size

    override fun onBindViewHolder(holder: BubblesAdapter.BubbleViewHolder, position: Int) {
        holder.bind(bubbleModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bubble, parent, false)
                .let { BubbleViewHolder(it) }
    }

    fun updateBubbles(newBubbleModelList: List<BubbleModel>) {
        bubbleModels = newBubbleModelList
        // Rebinds every visible row without diffing, so no per-item change animations run.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that bound rows can push into the adapter's click subject.
     */
    inner class BubbleViewHolder(private val bubbleView: View) : RecyclerView.ViewHolder(bubbleView) {
        fun bind(item: BubbleModel) {
            // The delegate is cleared when no action exists.
            bubbleView.accessibilityDelegate = item.accessibilityAction?.let {
                object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // Added after the super call so the default node actions stay in place.
                        info.addAction(it)
                    }
                }
            }

            bubbleView.findViewById<TextView>(R.id.bubbleTextView).run {
                changeTextWithTransition(item.text)
                contentDescription = item.contentDescription
            }

            bubbleView.findViewById<ImageView>(R.id.bubbleIconImageView).setImageResource(item.iconResource)

            // Set again on every bind, so a recycled row reports the type of the item it now
            // shows.
            bubbleView.setOnClickListener { bubbleClickSubject.onNext(item.type) }

            bubbleView.findViewById<TextView>(R.id.indicatorTextView).run {
                visibility = item.indicatorText.stringToVisibility()
                text = item.indicatorText
            }

        }
    }
}
