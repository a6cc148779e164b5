/*
 * Fills a horizontal LinearLayout with one view per route segment, each as wide as its share of
 * the summed segment durations. render must run first because it stores the container and context
 * that every other method reads. It computes raw pixel widths from the container's current width
 * and clamps each one to a minimum. It then rescales the clamped widths so that together they fit
 * the container, and adds each inflated segment view with a SegmentLineView inside it.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ids.ResourceIds
import app.core.di.booleanToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModel
import org.jetbrains.anko.dip

internal class RouteSegmentsRenderer {

    private lateinit var segmentLinearLayout: LinearLayout
    private lateinit var context: Context

    private var totalWeight: Int = 0
    private var minSegmentWidth = 0

    private val segmentWidths = mutableListOf<Int>()

    fun render(segmentLinearLayout: LinearLayout, route: NormalRouteModel) {
        this.segmentLinearLayout = segmentLinearLayout
        this.context = segmentLinearLayout.context
        // The minimum is 45 density-independent pixels converted to pixels, so it is 90 px on a
        // screen with density 2.
        minSegmentWidth = context.dip(45f)

        val segments = route.segmentHorizontalModels
        val remainingMinutes = computeRemainingMinutes(segments, route)
        computeSegmentWidths(segments, route, remainingMinutes)

        for (i in segments.indices) {
            addSegment(segments, i)
        }
    }

    private fun addSegment(
        segments: List<SegmentHorizontalModel>,
        position: Int
    ) {
        val segmentModel = segments[position]
        val layoutSegmentIcon = createSegmentView(segmentModel)
        val width = getSegmentWidth(position)
        // Setting the width works because inflating against the container with attachToRoot false
        // gives the root layout params that come from that container.
        layoutSegmentIcon.layoutParams.width = width

        val segmentLineView = SegmentLineView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setSegment(segmentModel.type, segmentModel.lineViewType, segmentModel.color)
        }
        layoutSegmentIcon.addView(segmentLineView)
        segmentLinearLayout.addView(layoutSegmentIcon)
    }

    private fun createSegmentView(
        segmentModel: SegmentHorizontalModel
    ): ViewGroup {
        val layoutSegmentIcon = LayoutInflater.from(context)
            .inflate(R.layout.layout_segment_icon, segmentLinearLayout, false) as ViewGroup

        val textView = layoutSegmentIcon.findViewById<TextView>(ResourceIds.segmentNameTextView)
        val dotView = layoutSegmentIcon.findViewById<View>(ResourceIds.dotLayout)
        textView.text = segmentModel.name
        textView.setBackgroundResource(segmentModel.segmentNameBackgroundResId)
        // The same flag shows or hides both the name label and its dot.
        textView.visibility = segmentModel.isNameVisible.booleanToVisibility()
        dotView.visibility = segmentModel.isNameVisible.booleanToVisibility()
        tintBackground(textView, segmentModel.color)
        tintBackground(dotView, segmentModel.color)

        return layoutSegmentIcon
    }

    private fun computeSegmentWidths(
        segments: List<SegmentHorizontalModel>,
        route: NormalRouteModel,
        remainingMinutes: Int
    ) {
        for (segmentModel: SegmentHorizontalModel in segments) {
            val widthDouble = computeRawWidth(route, segmentModel, remainingMinutes)
            // Clamping means short segments stay readable, for example a raw width of 20 becomes
            // 45 when the minimum is 45.
            val width = Math.max(widthDouble, minSegmentWidth)
            segmentWidths.add(width)
            totalWeight += width
        }
    }

    private fun computeRawWidth(
        route: NormalRouteModel,
        segmentModel: SegmentHorizontalModel,
        remainingMinutes: Int
    ): Int {
        // A zero route duration or zero summed segment durations give every segment a raw width of
        // 0, so all of them clamp to the minimum and end up with equal shares.
        return if (route.durationInMinutes == 0 || route.durationInMinutes - remainingMinutes == 0) {
            0
        } else {
            // The divisor equals the sum of segment durations. Segments that all last 0 get a raw
            // width of 0 instead of a division. Example: width 300, durations 10 and
            // 20, route 40 give divisor 30 and raw widths 100 and 200.
            segmentLinearLayout.width * segmentModel.duration / (route.durationInMinutes - remainingMinutes)
        }
    }

    private fun computeRemainingMinutes(
        segments: List<SegmentHorizontalModel>, route: NormalRouteModel
    ): Int {
        val sumDuration = segments.sumBy { it.duration }
        // These are the route minutes that no segment covers, and subtracting them again in
        // computeRawWidth leaves the summed segment durations.
        return route.durationInMinutes - sumDuration
    }

    private fun getSegmentWidth(index: Int): Int {
        val i = segmentWidths[index]
        // Each clamped width is scaled by the container width over the sum of clamped widths, with
        // integer truncation. For example, with a container of 300 and weights 45 and 280 the
        // total is 325, so the widths are 41 and 258.
        return i * segmentLinearLayout.width / totalWeight
    }

    private fun tintBackground(view: View, color: Int) {
        // mutate gives this view its own drawable state, so the colour does not spread to other
        // views that share the inflated background. The background must be a GradientDrawable or
        // the cast throws.
        val gradientDrawable = view.background.mutate() as GradientDrawable
        gradientDrawable.setColor(color)
    }
}
