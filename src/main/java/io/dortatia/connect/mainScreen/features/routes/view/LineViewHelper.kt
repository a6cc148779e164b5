/*
 * Builds a LineView for one segment and appends it to a given layout, copying the segment's type,
 * line style and color into it.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.view.ViewGroup
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModel

class LineViewHelper {
    
    fun addLineView(
            lineViewLayout: ViewGroup,
            segmentVerticalModel: SegmentVerticalModel
    ) {
        val context = lineViewLayout.context
        val image = LineView(context)
        // LineView has no onMeasure, so under a bounded spec WRAP_CONTENT takes the offered width;
        // height fills the row.
        image.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        image.setSegment(
                segmentVerticalModel.type,
                segmentVerticalModel.lineViewType,
                segmentVerticalModel.color
        )
        lineViewLayout.addView(image)
    }
}
