/*
 * Draws one piece of a horizontal route line, a solid or dashed stroke in the segment's colour
 * with dark grey end dots. setSegment stores the segment kind, the dash style and the colour.
 * onLayout fixes the line's vertical position, and onDraw reads these values to pick a paint and
 * one of four shapes. A dot at an inner end is centred on the view's edge, so neighbouring views
 * each draw half of a shared dot, while an outer end keeps its whole dot inside the view.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentHorizontalModelType
import org.jetbrains.anko.dip

class SegmentLineView : View {
    constructor(context: Context) : this(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * These sizes are converted from density-independent pixels once, when the view is
     * constructed. The insets leave a gap between the line ends and the dots.
     */
    private val dotRadius = dip(4f)
    private val strokeWidth = dip(2f)
    private val startInset = dip(12.5f)
    private val endInset = dip(7.5f)

    /**
     * The dash pattern draws 1 px and leaves a 10 px gap. With the round cap of the 2 dip stroke,
     * each dash shows up as a small dot.
     */
    private val dashLength: Float = 1f
    private val gapLength: Float = 10f

    private val solidPaint: Paint = Paint()
    private val dotPaint: Paint = Paint()
    private val dashedPaint: Paint = Paint()

    private var dashPhase: Float = 0f
    private var segmentType: SegmentHorizontalModelType = SegmentHorizontalModelType.HORIZONTAL_FIRST
    private var lineViewType: LineViewType = LineViewType.NOT_DASHED

    private var viewWidth = 0
    private var lineY = 0

    @ColorInt
    private var lineColor: Int = 0

    private fun initView() {
        // Drawing goes through a software layer instead of the hardware pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initPaints()
    }

    private fun initPaints() {
        configurePaint(solidPaint, Color.BLACK)
        configurePaint(dashedPaint, Color.BLACK)
        configurePaint(dotPaint, Color.DKGRAY)
        // Only the dashed paint gets the path effect, and the solid paint draws an unbroken
        // stroke.
        dashedPaint.pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), dashPhase)
    }

    private fun configurePaint(paint: Paint, color: Int) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = this@SegmentLineView.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            this.color = color
        }
    }

    /**
     * This only stores the values, which are read the next time onDraw runs.
     */
    fun setSegment(segmentType: SegmentHorizontalModelType, lineViewType: LineViewType, @ColorInt lineColor: Int) {
        this.segmentType = segmentType
        this.lineViewType = lineViewType
        this.lineColor = lineColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = when (lineViewType) {
            LineViewType.DASHED -> dashedPaint
            LineViewType.NOT_DASHED -> solidPaint
        }
        // This colour replaces the black set in initPaints on every draw, while dotPaint keeps its
        // dark grey.
        paint.color = lineColor
        // Any type outside these four draws nothing.
        when (segmentType) {
            SegmentHorizontalModelType.HORIZONTAL_FIRST -> drawFirstSegment(canvas, paint)
            SegmentHorizontalModelType.HORIZONTAL_MIDDLE -> drawMiddleSegment(canvas, paint)
            SegmentHorizontalModelType.HORIZONTAL_LAST -> drawLastSegment(canvas, paint)
            SegmentHorizontalModelType.HORIZONTAL_SINGLE -> drawSingleSegment(canvas, paint)
            else -> {
            }
        }
    }

    private fun drawSingleSegment(canvas: Canvas, paint: Paint) {
        // Both ends are outer ends, so startInset is used on both sides and both dots are fully
        // inside the view.
        canvas.drawLine(startInset.toFloat(), lineY.toFloat(), (width - startInset).toFloat(), lineY.toFloat(), paint)
        canvas.drawCircle(dotRadius.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
        canvas.drawCircle(viewWidth - dotRadius.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
    }

    private fun drawMiddleSegment(canvas: Canvas, paint: Paint) {
        // Both ends are inner ends, so both dots are centred on the edges and the line uses the
        // shorter endInset on each side.
        canvas.drawLine(endInset.toFloat(), lineY.toFloat(), (width - endInset).toFloat(), lineY.toFloat(), paint)
        canvas.drawCircle(0f, lineY.toFloat(), dotRadius.toFloat(), dotPaint)
        canvas.drawCircle(viewWidth.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
    }

    private fun drawFirstSegment(canvas: Canvas, paint: Paint) {
        // The left end is an outer end with a full dot, and the right end is an inner end whose
        // dot is centred on the edge.
        canvas.drawLine(startInset.toFloat(), lineY.toFloat(), (width - endInset).toFloat(), lineY.toFloat(), paint)
        canvas.drawCircle(dotRadius.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
        canvas.drawCircle(viewWidth.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
    }

    private fun drawLastSegment(canvas: Canvas, paint: Paint) {
        // This mirrors the first segment, with the inner end on the left and the outer end on the
        // right.
        canvas.drawLine(endInset.toFloat(), lineY.toFloat(), (width - startInset).toFloat(), lineY.toFloat(), paint)
        canvas.drawCircle(0f, lineY.toFloat(), dotRadius.toFloat(), dotPaint)
        canvas.drawCircle(viewWidth - dotRadius.toFloat(), lineY.toFloat(), dotRadius.toFloat(), dotPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        // The line sits at 60 percent of the height using integer maths, so a height of 50 gives a
        // y of 30. Until the first layout, lineY is 0.
        lineY = 6 * height / 10
    }
}
