/*
 * Shows upcoming rides in a RecyclerView and picks one of two row layouts for each ride by its
 * action button type. setRides swaps the whole backing list and redraws it. Each bind fills the
 * row's date, time, price, status, addresses and content description from the model. Cancelable
 * rows send button taps to onCancelClick and row taps to onItemClick; dismissible rows send button
 * taps to onDismissClick and ignore row taps.
 */
package io.dortatia.connect.mainScreen.features.quariRix.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel

/**
 * Adapter for the RecyclerView of upcoming rides.
 *
 * Item click listeners default to no-ops.
 */
class QuariRixAdapter() : RecyclerView.Adapter<QuariRixAdapter.UpcomingRideViewHolder>() {

    /**
     * Positions from RecyclerView index straight into this list, which setRides replaces as a
     * whole.
     */
    private var rides: List<UpcomingRideModel> = emptyList()

    /**
     * Callbacks receive the row's adapter position. A holder reads these properties once, when it
     * is built, so a new value reaches only holders created afterwards: assign them before the
     * list is first shown.
     */
    var onItemClick: (Int) -> Unit = NoOpRowClickListener
    var onCancelClick: (Int) -> Unit = NoOpCancelListener
    var onDismissClick: (Int) -> Unit = NoOpDismissListener

    // 1 selects the dismissible (rejected) layout, 0 the cancelable one
    override fun getItemViewType(position: Int): Int =
        if (rides[position].actionButtonType == UpcomingRideModel.ActionButtonType.DISMISSIBLE)
            /**
             * NONE and any other type also fall to 0, so rows without a button use the cancelable
             * layout with the button group hidden.
             */
            1
        else
            0

    /**
     * Only NONE hides the button group; every other type shows it.
     */
    private fun getButtonVisibility(type: UpcomingRideModel.ActionButtonType): Int =
        if (type == UpcomingRideModel.ActionButtonType.NONE) View.GONE else View.VISIBLE

    /**
     * viewType must match getItemViewType: 0 inflates item_upcoming_ride, and any other value
     * inflates the rejected layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingRideViewHolder =
        if (viewType == 0) {
            CancelableRideViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_upcoming_ride, parent, false)
            )
        } else {
            DismissibleRideViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_upcoming_ride_rejected, parent, false)
            )
        }

    override fun onBindViewHolder(holder: UpcomingRideViewHolder, position: Int) = holder.bind(rides[position])

    override fun getItemCount() = rides.size

    override fun getItemId(index: Int): Long = rides[index].id

    /**
     * Replaces the list of rides and notifies the adapter of the change.
     */
    fun setRides(updatedUpcomingRideModelList: List<UpcomingRideModel>) {
        rides = updatedUpcomingRideModelList
        // Tells RecyclerView that every row may have changed, so all visible rows are rebound with
        // no per-item change detection.
        notifyDataSetChanged()
    }

    abstract inner class UpcomingRideViewHolder constructor(open val view: View) : RecyclerView.ViewHolder(view) {

        abstract val informationLayout: View
        abstract val actionCallback: ((Int) -> Unit)
        abstract val rowCallback: ((Int) -> Unit)
        abstract val actionButton: View
        abstract val buttonGroup: Group

        /**
         * Runs in the item's context, so getDrawable, getColor and resources resolve the status
         * resources against it.
         */
        private fun bindStatus(view: TextView, status: UpcomingRideModel.RideStatus) = itemView.context.run {
            view.text = status.statusText
            view.background = getDrawable(status.backgroundColorResId)
            view.setTypeface(Typeface.SANS_SERIF, status.typeface)

            // Context.getColor exists from API 23 (M); older devices use the Resources overload.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                view.setTextColor(resources.getColor(status.textColorResId))
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                view.setTextColor(getColor(status.textColorResId))
            }

            // Sets the icon at the start edge, or clears it when the status has none, so a
            // recycled row never keeps the previous ride's icon.
            status.statusIconResId
                ?.let { iconResId -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(iconResId), null, null, null) }
                ?: view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        fun bind(upcomingRideModel: UpcomingRideModel) {

            with(upcomingRideModel) {
                informationLayout.findViewById<TextView>(R.id.rideDateTextView).text = rideDate
                informationLayout.findViewById<TextView>(R.id.rideTimeTextView).text = rideTime
                informationLayout.findViewById<TextView>(R.id.ridePriceTextView).text = ridePrice
                val statusView = informationLayout.findViewById<TextView>(R.id.rideStatusTextView)
                // Without a status, the text, background and icon are reset so that a recycled row
                // shows nothing stale.
                rideStatus?.also { status -> bindStatus(statusView, status) } ?: run {
                    statusView.text = ""
                    statusView.background = null
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
                informationLayout.findViewById<TextView>(R.id.ridePickupTextView).text = pickupAddress
                informationLayout.findViewById<TextView>(R.id.rideDropoffTextView).text = dropoffAddress
                buttonGroup.visibility = getButtonVisibility(actionButtonType)

                // adapterPosition is read when the row is tapped, not when it is bound, so the
                // callback gets the row's current position after list changes.
                actionButton.setOnClickListener { actionCallback(adapterPosition) }
                itemView.setOnClickListener { rowCallback(adapterPosition) }
                itemView.contentDescription = contentDescription
            }
        }
    }

    /**
     * Row with a cancel button; both callbacks are copied from the adapter when the holder is
     * built.
     */
    private inner class CancelableRideViewHolder constructor(override val view: View) : UpcomingRideViewHolder(view) {
        override val informationLayout: View = view.findViewById(R.id.upcomingRideInformationLayout)
        override val actionButton: View = view.findViewById<ConstraintLayout>(R.id.cancelRideButton)
        override val buttonGroup: Group = view.findViewById(R.id.cancelButtonGroup)
        override val actionCallback: (Int) -> Unit = onCancelClick
        override val rowCallback: (Int) -> Unit = onItemClick
    }

    /**
     * Row for rejected rides: the button dismisses, and NoOpIntListener swallows row taps.
     */
    private inner class DismissibleRideViewHolder constructor(override val view: View) : UpcomingRideViewHolder(view) {
        override val informationLayout: View = view.findViewById(R.id.upcomingRideInformationLayout)
        override val actionButton: View = view.findViewById<ConstraintLayout>(R.id.dismissRideButton)
        override val buttonGroup: Group = view.findViewById(R.id.dismissButtonGroup)
        override val actionCallback: (Int) -> Unit = onDismissClick
        override val rowCallback: (Int) -> Unit = NoOpIntListener
    }

    /**
     * Stateless defaults that ignore the position, so callbacks can be invoked before any listener
     * is assigned.
     */
    private object NoOpRowClickListener : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }

    private object NoOpIntListener : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }

    private object NoOpCancelListener : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }

    private object NoOpDismissListener : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }
}
