/*
 * Shows a ride's route as a list of rows of three kinds: waypoints, walking legs and main
 * segments. getItemViewType maps each segment's type to an integer, onCreateViewHolder inflates
 * the matching layout for that integer, and each holder subclass fills its own views from the same
 * segment model. The list is replaced only as a whole through setSegments, which rebinds every
 * row.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModelType
import kotlinx.android.synthetic.main.item_ride_details_main.view.*
import kotlinx.android.synthetic.main.item_ride_details_walking.view.*
import kotlinx.android.synthetic.main.item_ride_details_waypoint.view.*

class SegmentAdapter : RecyclerView.Adapter<SegmentAdapter.SegmentViewHolder>() {

    private var segments: List<RideDetailSegmentModel> = emptyList()

    override fun getItemCount() = segments.size

    // Each integer here must match a branch in onCreateViewHolder; e.g. WALK gives 1, which
    // inflates the walking layout.
    override fun getItemViewType(position: Int): Int {
        return when (segments[position].type) {
            RideDetailSegmentModelType.WAYPOINT -> 0
            RideDetailSegmentModelType.WALK -> 1
            RideDetailSegmentModelType.MAIN -> 2
        }
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(segments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any type other than 0 or 1, including MAIN's 2, falls to the main segment layout.
        return when (viewType) {
            0 -> {
                WaypointViewHolder(
                    inflater.inflate(R.layout.item_ride_details_waypoint, parent, false)
                )
            }
            1 -> {
                WalkingViewHolder(
                    inflater.inflate(R.layout.item_ride_details_walking, parent, false)
                )
            }
            else -> {
                MainSegmentViewHolder(
                    inflater.inflate(R.layout.item_ride_details_main, parent, false)
                )
            }
        }
    }

    // Holds the given list directly and redraws everything, since no per-item change is reported.
    fun setSegments(segmentModelList: List<RideDetailSegmentModel>) {
        segments = segmentModelList

        notifyDataSetChanged()
    }

    class WalkingViewHolder(view: View) : SegmentViewHolder(view) {

        override fun bind(segmentVerticalModel: RideDetailSegmentModel) {
            itemView.walkingTextView.text = segmentVerticalModel.title

            // With no icon id, the image view keeps whatever image it already shows.
            segmentVerticalModel.segmentIconResId?.let { resId ->
                itemView.walkingImageView.setImageResource(resId)
            }
        }
    }

    class MainSegmentViewHolder(view: View) : SegmentViewHolder(view) {

        override fun bind(segmentVerticalModel: RideDetailSegmentModel) {
            itemView.mainSegmentTitleTextView.text = segmentVerticalModel.title
            // The spoken description uses the title with its first letter lower-cased.
            itemView.mainSegmentTitleTextView.contentDescription =
                segmentVerticalModel.title.decapitalize()

            itemView.mainSegmentTitleTextView.setBackgroundResource(
                segmentVerticalModel.segmentNameBackgroundResId
            )

            itemView.mainSegmentSubtitleTextView.text = segmentVerticalModel.subtitle

            // With no colour, the line and title background keep the colours from their layout and
            // resource.
            segmentVerticalModel.color?.let { color ->
                itemView.mainSegmentLineView.setBackgroundColor(color)

                // mutate gives this view its own drawable, so tinting does not change other views
                // loaded from the same background; the cast requires that resource to be a
                // GradientDrawable.
                itemView.mainSegmentTitleTextView.background.let { background ->
                    (background.mutate() as GradientDrawable).setColor(color)
                }
            }
        }
    }

    class WaypointViewHolder(view: View) : SegmentViewHolder(view) {

        override fun bind(segmentVerticalModel: RideDetailSegmentModel) {
            itemView.waypointTitleTextView.text = segmentVerticalModel.title
            itemView.waypointEstimatedTimeTextView.text = segmentVerticalModel.estimatedTime

            itemView.waypointLatestTimeTextView.run {
                text = segmentVerticalModel.latestTime
                // Visibility follows the latest-time text through stringToVisibility.
                visibility = segmentVerticalModel.latestTime.stringToVisibility()
            }

            itemView.waypointIconImageView.contentDescription = segmentVerticalModel.segmentIconDescription
            segmentVerticalModel.segmentIconResId?.let { resId ->
                itemView.waypointIconImageView.setImageResource(resId)
            }
        }
    }

    // Common base so the adapter can bind any row type through one bind call.
    abstract class SegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(segmentModel: RideDetailSegmentModel)
    }
}
