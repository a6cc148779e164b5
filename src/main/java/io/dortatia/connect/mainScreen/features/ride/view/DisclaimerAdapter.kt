/*
 * Shows booking-request disclaimers in a RecyclerView, each row an icon beside a text. Callers
 * swap in a whole new list through setModels, which redraws every row; RecyclerView then reads the
 * size, inflates one row layout per holder and binds each position from the stored list.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingRequestDisclaimerModel
import kotlinx.android.synthetic.main.item_booking_request_disclaimer.view.*

class DisclaimerAdapter : RecyclerView.Adapter<DisclaimerAdapter.DisclaimerViewHolder>() {

    // Starts empty, so nothing is shown until setModels is called.
    private var models: List<RideBookingRequestDisclaimerModel> = emptyList()

    override fun getItemCount() = models.size

    override fun onBindViewHolder(holder: DisclaimerViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclaimerViewHolder {
        return DisclaimerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_request_disclaimer, parent, false)
        )
    }

    // Keeps the given list as is and rebinds all rows, since no per-item change is reported.
    fun setModels(newModels: List<RideBookingRequestDisclaimerModel>) {
        models = newModels
        notifyDataSetChanged()
    }

    class DisclaimerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(disclaimerModel: RideBookingRequestDisclaimerModel) {
            itemView.disclaimerImageView.setImageResource(disclaimerModel.iconResId)
            itemView.disclaimerTextView.text = disclaimerModel.disclaimer
        }
    }
}
