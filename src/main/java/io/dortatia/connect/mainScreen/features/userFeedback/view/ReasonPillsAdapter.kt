/*
 * Shows ReasonPillModel items as selectable pills in a RecyclerView and reports taps by adapter
 * position through onPillClick, without changing any selection itself. The owner replaces the
 * whole list through updateReasonPills, which redraws every item. Each bind copies isSelected onto
 * the view's selected state and picks the matching accessibility action.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.di.setAccessibilityClickAction

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel

class ReasonPillsAdapter : RecyclerView.Adapter<ReasonPillsAdapter.ReasonPillViewHolder>() {

    private var reasonPills: List<ReasonPillModel> = emptyList()

    /**
     * The default does nothing, so taps are dropped until the owner assigns a handler.
     */
    var onPillClick: (position: Int) -> Unit = { }

    override fun getItemCount(): Int = reasonPills.size

    override fun onBindViewHolder(holder: ReasonPillViewHolder, position: Int) {
        holder.bind(reasonPills[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonPillViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_reason_pill, parent, false)
        return ReasonPillViewHolder(view)
    }

    fun updateReasonPills(reasonPillModelList: List<ReasonPillModel>) {
        reasonPills = reasonPillModelList
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long = position.toLong()

    inner class ReasonPillViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(reasonPillModel: ReasonPillModel) {
            val selected = reasonPillModel.isSelected

            view.findViewById<TextView>(R.id.reasonPillText).apply {
                // capitalize upper-cases only the first character for display; the model's reason
                // is left as it is.
                text = reasonPillModel.reason.capitalize()
            }

            view.setOnClickListener {
                // adapterPosition is read when the tap happens, not when the view is bound, so it
                // follows the list that is current at tap time.
                onPillClick(adapterPosition)
            }

            view.isSelected = selected

            // The announced action is the opposite of the current state: a selected pill offers
            // unselect and an unselected one offers select.
            val accessibilityAction = when(selected) {
                true -> R.string.unselect_reason_pill_action
                false -> R.string.select_reason_pill_action
            }

            view.setAccessibilityClickAction(accessibilityAction)
        }
    }
}
