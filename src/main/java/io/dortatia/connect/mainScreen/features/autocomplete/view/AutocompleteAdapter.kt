/*
 * Binds autocomplete suggestions to recycler rows inflated from item_autocomplete. The owner
 * replaces the whole list through setItems and assigns the two click callbacks. These callbacks
 * receive a row position rather than a model, so the owner must map positions back to the list it
 * supplied. Each bind sets the texts and icon, and derives the subtitle's visibility from its text
 * through stringToVisibility. It then styles the row by place type: history and normal entries
 * show the arrow and use the first large text style, while every other type hides the arrow and
 * uses the second.
 */
package io.dortatia.connect.mainScreen.features.autocomplete.view

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.di.setAccessibilityClickAction
import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.autocomplete.PlaceType
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel

class AutocompleteAdapter : RecyclerView.Adapter<AutocompleteAdapter.AutocompleteViewHolder>() {

    private var items: List<AutocompleteModel> = listOf()
    var itemClickListener: (Int) -> Unit = {}
    var arrowClickListener: (Int) -> Unit = {}

    /**
     * Keeps the caller's list reference; the positions passed to the click callbacks index into
     * this list.
     */
    fun setItems(autocompleteModelList: List<AutocompleteModel>) {
        items = autocompleteModelList
        // Full refresh with no diffing, so every visible row is rebound even when only one item
        // changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutocompleteViewHolder {
        return AutocompleteViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_autocomplete, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AutocompleteViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class AutocompleteViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up by id on every bind rather than cached in the holder.
         */
        fun bind(autocompleteModel: AutocompleteModel) {
            view.findViewById<TextView>(R.id.titleTextView).text = autocompleteModel.title
            view.findViewById<TextView>(R.id.subTitleTextView).text = autocompleteModel.subtitle
            view.findViewById<ImageView>(R.id.typeIcon).setImageResource(autocompleteModel.iconResource)
            view.findViewById<TextView>(R.id.subTitleTextView).visibility = autocompleteModel.subtitle.stringToVisibility()
            // Both branches set the arrow visibility and the title style explicitly, so a recycled
            // row never keeps the look of the item it showed before.
            when (autocompleteModel.type) {
                PlaceType.HISTORY, PlaceType.NORMAL -> {
                    view.findViewById<ImageView>(R.id.arrowImageView).visibility = View.VISIBLE
                    // setTextAppearance(int) exists only from API 23 (M); older devices need the
                    // overload that takes a Context, hence the two mutually exclusive version
                    // checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.titleTextView).setTextAppearance(R.style.text_large_1)
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.titleTextView)
                            .setTextAppearance(view.context, R.style.text_large_1)
                    }
                }
                else -> {
                    view.findViewById<ImageView>(R.id.arrowImageView).visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.titleTextView).setTextAppearance(R.style.text_large_2)
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        view.findViewById<TextView>(R.id.titleTextView)
                            .setTextAppearance(view.context, R.style.text_large_2)
                    }
                }
            }
            // Both listeners are read at click time, not at bind time, so reassigning them later
            // affects rows already bound. The index comes from adapterPosition when the click happens.
            view.setOnClickListener { itemClickListener(adapterPosition) }
            view.findViewById<ImageView>(R.id.arrowImageView).setOnClickListener {
                arrowClickListener(adapterPosition)
            }
            // The arrow's spoken label includes the title, so screen readers can tell the arrows
            // of different rows apart.
            view.findViewById<ImageView>(R.id.arrowImageView).contentDescription = view.context.getString(
                R.string.enter_suggestion_content_description, autocompleteModel.title
            )
            // Gives the row's accessibility click action a custom label from a string resource.
            view.setAccessibilityClickAction(R.string.select_suggestion_action)
        }
    }
}
