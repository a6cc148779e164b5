/*
 * Shows a list of phone number models in a RecyclerView, with one inflated row per entry that
 * displays its operator name. Tapping a row passes that entry's intent to the onItemClick
 * callback, which does nothing until the owner assigns one; the adapter never starts the intent
 * itself.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ResourceIds
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.model.PhoneNumberModel

class PhoneNumberAdapter(private val context: Context, private val phoneNumbers: List<PhoneNumberModel>) : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {

    var onItemClick: (Intent) -> Unit = { }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        holder.bind(phoneNumbers[position])
    }

    override fun getItemCount(): Int = phoneNumbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val itemView = inflater.inflate(R.layout.item_phone_number, parent, false)
        return PhoneNumberViewHolder(itemView)
    }

    inner class PhoneNumberViewHolder(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

        init {
            // The position is read when the tap happens rather than at bind time, so a recycled
            // holder reports the entry it currently shows.
            rootView.setOnClickListener { onItemClick(phoneNumbers[adapterPosition].intent) }
        }

        fun bind(item: PhoneNumberModel) {
            rootView.findViewById<TextView>(ResourceIds.operatorNameTextView).text = item.operatorName
        }
    }
}
