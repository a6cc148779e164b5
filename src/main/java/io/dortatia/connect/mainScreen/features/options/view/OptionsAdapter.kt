/*
 * Binds a list of OptionModel entries to rows that each show texts, an icon and a Switch, and
 * reports each switch change to onOptionToggled as a row position and checked state. The host
 * assigns options to fill the list and assigns onOptionToggled to receive changes.
 */
package io.dortatia.connect.mainScreen.features.options.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ResourceIds
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.options.model.OptionModel

class OptionsAdapter : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

    /**
     * Assigning a new list calls notifyDataSetChanged, so every visible row is bound again.
     * Changing isSelected on an item in the current list redraws nothing until the list is
     * assigned again.
     */
    var options = listOf<OptionModel>()
        set(optionModelList) {
            field = optionModelList
            notifyDataSetChanged()
        }

    /**
     * Gets the row position and the new checked state. The default does nothing, so toggles are
     * dropped until a host assigns this.
     */
    var onOptionToggled: (Int, Boolean) -> Unit = { _, _ -> }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_options, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The listener is attached once per holder and reads adapterPosition when the event fires,
         * so a recycled holder reports the row it currently shows.
         */
        init {
            itemView.findViewById<Switch>(ResourceIds.optionsSwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    onOptionToggled(adapterPosition, isChecked)
                }
        }

        fun bind(optionModel: OptionModel) {
            // Tapping anywhere on the row flips the switch, which then reports through the
            // listener attached in init.
            itemView.setOnClickListener {
                itemView.findViewById<Switch>(ResourceIds.optionsSwitch).toggle()
            }
            itemView.findViewById<TextView>(ResourceIds.optionsNameTextView).text = optionModel.title
            itemView.findViewById<TextView>(ResourceIds.optionsDescriptionTextView).text = optionModel.subtitle
            itemView.findViewById<TextView>(ResourceIds.optionsDisclaimerTextView).text = optionModel.disclaimer
            // Assigning isChecked also runs the listener from init whenever the value differs from
            // the recycled switch's current state.
            itemView.findViewById<Switch>(ResourceIds.optionsSwitch).isChecked = optionModel.isSelected
            itemView.findViewById<ImageView>(ResourceIds.optionsImageView).setImageResource(optionModel.iconResourceId)
        }
    }
}
