package io.dortatia.connect.mainScreen.features.evdeRel.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.di.setAccessibilityClickAction
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import kotlinx.android.synthetic.main.item_mode_comparison_normal.view.*

/**
 * The RecycleView Adapter used to display the Mode Comparison List.
 */
internal class EvdeRelAdapter : RecyclerView.Adapter<EvdeRelAdapter.EvdeRelViewHolder>() {

    private var items: List<EvdeRelModel> = emptyList()
    var onItemClick: (position: Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvdeRelViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val layoutId = when (viewType) {
            0 -> R.layout.item_mode_comparison_first
            1 -> R.layout.item_mode_comparison_last
            else -> R.layout.item_mode_comparison_normal
        }

        return EvdeRelViewHolder(
            inflater.inflate(layoutId, parent, false)
        )
    }

    override fun onBindViewHolder(holder: EvdeRelViewHolder, position: Int) {
        holder.bind(items[position])
    }

    // The first and last positions get their own view types for their own layouts. With a single
    // item, position 0 matches first, so it uses the first layout.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            itemCount - 1 -> 1
            else -> 2
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Class that holds the UI view inflated from the layout resource.
     *
     * @param view The inflated layout view for the ViewHolder.
     */
    internal inner class EvdeRelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // The position is read when the click happens. It can be RecyclerView.NO_POSITION
                // (-1) during a pending layout update, and it is passed on unchanged.
                onItemClick(adapterPosition)
            }
        }

        /**
         * Method used to populate the views in a tree.
         *
         * @param item The model with the information to be shown in the UI.
         */
        fun bind(item: EvdeRelModel) {

            itemView.evdeRelImage
                .setImageResource(item.iconResId)

            itemView.isSelected = item.isSelected
            itemView.contentDescription = itemView.context.getString(item.contentDescriptionResId)

            // A selected item is not clickable and drops its accessibility click action, so it
            // cannot be selected again.
            if (itemView.isSelected) {
                itemView.isClickable = false
                itemView.accessibilityDelegate = null
            } else {
                itemView.isClickable = true
                itemView.setAccessibilityClickAction(R.string.select_transport_mode_action)
            }
        }
    }

    fun updateItems(newModelComparisonModelList: List<EvdeRelModel>) {
        this.items = newModelComparisonModelList
        // The whole list is rebound without a diff, and the given list reference is kept.
        notifyDataSetChanged()
    }
}
