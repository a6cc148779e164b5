/*
 * Shows a route's segments as a list of rows, each a waypoint, a connection (walk or change) or a
 * main transit segment. getItemViewType turns a segment's type into a code 0, 1 or 2, and
 * onCreateViewHolder inflates the matching layout for that code. onBindViewHolder then hands the
 * segment to that holder's bind. Every holder fills its texts and adds a LineView to its row's
 * line layout, so the drawn rail follows the segment type. Main segments also fill a nested stop
 * list.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.di.booleanToVisibility
import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType
import kotlinx.android.synthetic.main.route_details_cell_connection.view.*
import kotlinx.android.synthetic.main.route_details_cell_main.view.*
import kotlinx.android.synthetic.main.route_details_cell_waypoint.view.*

class RouteSegmentsAdapter(
        private val segments: List<SegmentVerticalModel>
) : RecyclerView.Adapter<RouteSegmentsAdapter.SegmentViewHolder>() {
    
    init {
        notifyDataSetChanged()
    }
    
    override fun getItemCount(): Int = segments.count()
    
    // These codes must agree with onCreateViewHolder: for example VERTICAL_CHANGE gives 1, which
    // inflates the connection layout, and VERTICAL_MAIN gives 2, which falls to its else branch.
    override fun getItemViewType(position: Int): Int = when (segments[position].type) {
        SegmentVerticalModelType.VERTICAL_WAYPOINT,
        SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST,
        SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST -> 0
        SegmentVerticalModelType.VERTICAL_WALK,
        SegmentVerticalModelType.VERTICAL_CHANGE -> 1
        SegmentVerticalModelType.VERTICAL_MAIN -> 2
    }
    
    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(segments[position])
    }
    
    // Any code other than 0 or 1 gets the main segment layout.
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RouteSegmentsAdapter.SegmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.route_details_cell_waypoint, parent, false)
                WaypointViewHolder(view)
            }
            
            1 -> {
                val view = inflater.inflate(R.layout.route_details_cell_connection, parent, false)
                ConnectionViewHolder(view)
            }
            
            else -> {
                val view = inflater.inflate(R.layout.route_details_cell_main, parent, false)
                MainSegmentViewHolder(view)
            }
        }
    }
    
    // Each holder owns its own LineViewHelper, which keeps no state between calls.
    abstract class SegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected val lineHelper = LineViewHelper()
        abstract fun bind(data: SegmentVerticalModel)
    }
    
    class WaypointViewHolder(private val rootView: View) :
            SegmentViewHolder(rootView) {
        
        /**
         * Shows duration as the time and disruptionTime as the real-time text; real time, subtitle
         * and platform each take their visibility from their own string through
         * stringToVisibility.
         */
        override fun bind(data: SegmentVerticalModel) {
            
            val realTime = data.disruptionTime
            val direction = data.subtitle
            val platform = data.platform
            
            rootView.waypointTimeTextView.text = data.duration
            rootView.waypointRealTimeTextView.text = realTime
            rootView.waypointTitleTextView.text = data.title
            rootView.waypointSubtitleTextView.text = direction
            rootView.waypointPlatformTextView.text = platform
            
            rootView.waypointRealTimeTextView.visibility = realTime.stringToVisibility()
            rootView.waypointSubtitleTextView.visibility = direction.stringToVisibility()
            rootView.waypointPlatformTextView.visibility = platform.stringToVisibility()
            
            lineHelper.addLineView(rootView.waypointVerticalLineLayout, data)
        }
    }
    
    class MainSegmentViewHolder(private val rootView: View) :
            SegmentViewHolder(rootView) {
        
        /**
         * Fills name, transport and stop count, then builds the nested stop list only when stops
         * exist. The name background is tinted last, which needs a GradientDrawable background for
         * the cast. Calling mutate keeps the tint off other views that share that drawable's
         * state.
         */
        override fun bind(data: SegmentVerticalModel) {
            val transportName = data.transportName
            val stops = data.stops
            val hasStops = stops.isNotEmpty()
            
            rootView.mainTimeTextView.text = data.duration
            rootView.segmentNameTextView.text = data.title
            rootView.segmentNameTextView.setBackgroundResource(data.segmentNameBackgroundResId)
            rootView.segmentStopNameTextView.text = transportName
            rootView.segmentStopNameTextView.visibility = transportName.stringToVisibility()
            
            lineHelper.addLineView(rootView.mainVerticalLineLayout, data)
            
            rootView.numberOfStopsTextView.text = data.numberOfStops
            
            // The stop counter and the stop list are shown or hidden together, by whether any
            // stops exist.
            rootView.numberOfStopsLayout.visibility = hasStops.booleanToVisibility()
            rootView.stopsRecyclerView.visibility = hasStops.booleanToVisibility()

            if (hasStops) {
                val context = rootView.context
                val stopsAdapter = StopsAdapter(context, data.stops)
                rootView.stopsRecyclerView.layoutManager = LinearLayoutManager(
                        context, LinearLayoutManager.VERTICAL, false
                )
                rootView.stopsRecyclerView.adapter = stopsAdapter

                // The full list height is per-stop height plus margin, times the stop count; with
                // a 40px item, an 8px margin and 3 stops that is 144px, passed to the toggle as an
                // Int.
                val stopViewHeight = context.resources.getDimension(R.dimen.stops_item_height)
                val margin = context.resources.getDimension(R.dimen.stops_item_margin)
                val height = (stopViewHeight + margin) * data.stops.size

                val expandToggleListener = ExpandToggleListener(
                        rootView.clickableAreaLayout,
                        rootView.stopsRecyclerView,
                        height.toInt(),
                        rootView.expandButton,
                        false
                )
                // Only rows with stops get this click listener on their clickable area.
                rootView.clickableAreaLayout.setOnClickListener(expandToggleListener)
            }

            // Tint the segment name background with the segment color
            (rootView.segmentNameTextView.background.mutate() as GradientDrawable).setColor(data.color)
        }
    }
    
    class ConnectionViewHolder(private val rootView: View) :
            SegmentViewHolder(rootView) {
        
        /**
         * Sets title and duration, shows the segment image when one is set, and adds the rail for
         * the walk or change segment.
         */
        override fun bind(data: SegmentVerticalModel) {
            
            rootView.connectionTitleTextView.text = data.title
            rootView.connectionTimeTextView.text = data.duration
            // A null image id clears the image view.
            data.segmentImageResId?.let {
                rootView.connectionImageView.setImageResource(it)
            } ?: rootView.connectionImageView.setImageDrawable(null)
            
            lineHelper.addLineView(rootView.connectionVerticalLineLayout, data)
        }
    }
}
