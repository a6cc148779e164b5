/*
 * Draws one vertical piece of a route timeline: a full-height line, solid or dashed, in a given
 * color, or a gray waypoint marker centered in the view. A caller sets the segment type, line
 * style and color through setSegment before the view draws. onLayout caches the view's center, and
 * onDraw then picks the paint and the shape from those fields. All paints are built once at
 * construction and reused on every draw. On each draw only the line color, and for change segments
 * the stroke width, is rewritten.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import io.dortatia.connect.mainScreen.features.routes.model.LineViewType
import io.dortatia.connect.mainScreen.features.routes.model.SegmentVerticalModelType
import org.jetbrains.anko.dip

class LineView : View {
    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr
    ) {
        // Property initializers have already run when this body executes, so the paints that init
        // configures exist at this point.
        init()
    }

    private var centerX: Int = 0
    private var centerY: Int = 0
    private var lineColor: Int = 0
    /**
     * dip converts these sizes to pixels for the display density; the dash values below are raw
     * pixels, not dip.
     */
    private val dotRadius = context.dip(4.0f)
    private val ringRadius = context.dip(5.0f)
    private val innerDotRadius = context.dip(2.0f)
    private val endRingStrokeWidth = context.dip(5.0f)
    private val ringStrokeWidth = context.dip(4.0f)
    private val defaultStrokeWidth = context.dip(3.0f)
    private val lineStrokeWidth = context.dip(1.5f)
    /**
     * With the round caps set in configurePaint, a 1px dash draws as a round dot about one stroke
     * width across, so a dashed line shows as dots repeating every 22px (1px dash plus 21px gap).
     */
    private val dashLength = 1f
    private val gapLength = 21f
    private val dashPhase = 1f

    private val solidPaint = Paint()
    private val dotPaint = Paint()
    private val innerDotPaint = Paint()
    private val ringPaint = Paint()
    private val endRingPaint = Paint()
    private val dashedPaint = Paint()

    /**
     * These defaults draw a solid vertical line until setSegment replaces them.
     */
    private var segmentType: SegmentVerticalModelType = SegmentVerticalModelType.VERTICAL_MAIN
    private var lineViewType: LineViewType = LineViewType.NOT_DASHED

    /**
     * Only stores the values for onDraw to read on the next draw; LineViewHelper calls this before
     * adding the view to its layout.
     */
    fun setSegment(
            segment: SegmentVerticalModelType,
            lineViewType: LineViewType,
            lineColor: Int
    ) {
        segmentType = segment
        this.lineViewType = lineViewType
        this.lineColor = lineColor
    }

    /**
     * Every paint gets anti-aliasing and round caps; the defaults give a 3dp black stroke, and the
     * line paints' color is replaced in onDraw.
     */
    private fun configurePaint(
            paint: Paint,
            strokeWidth: Float = defaultStrokeWidth.toFloat(),
            color: Int = Color.BLACK
    ) {
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = color
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The center is only recomputed when the bounds change; for example a 12px by 80px view
        // gives centerX 6 and centerY 40, so lines run down x = 6 and markers sit at (6, 40).
        if (changed) {
            centerY = height / 2
            centerX = width / 2
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only straight and change lines use this paint; waypoint markers keep their own dark gray
        // paints and ignore lineColor.
        val paint =
                if (lineViewType == LineViewType.DASHED) dashedPaint
                else solidPaint
        paint.color = lineColor
        when (segmentType) {
            SegmentVerticalModelType.VERTICAL_MAIN,
            SegmentVerticalModelType.VERTICAL_WALK -> drawStraightLine(canvas, paint)

            SegmentVerticalModelType.VERTICAL_WAYPOINT_FIRST -> drawFirstWaypoint(canvas)
            SegmentVerticalModelType.VERTICAL_WAYPOINT_LAST -> drawLastWaypoint(canvas)
            SegmentVerticalModelType.VERTICAL_WAYPOINT -> drawWaypoint(canvas)
            SegmentVerticalModelType.VERTICAL_CHANGE -> drawChangeLine(canvas, paint)
        }
    }

    private fun drawStraightLine(canvas: Canvas, paint: Paint) {
        canvas.drawLine(centerX.toFloat(), 0f, centerX.toFloat(), height.toFloat(), paint)
    }

    /**
     * Draws the same full-height line as drawStraightLine, but sets the chosen paint to 1.5dp
     * instead of its 3dp default.
     */
    private fun drawChangeLine(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = lineStrokeWidth.toFloat()
        canvas.drawLine(
            centerX.toFloat(), 0f, centerX.toFloat(), height.toFloat(), paint
        )
    }

    /**
     * The ring has radius 5dp and a 4dp stroke centered on that radius, so it covers 3dp to 7dp
     * from the center; the filled 2dp inner dot leaves a 1dp gap inside it.
     */
    private fun drawFirstWaypoint(canvas: Canvas) {
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), ringRadius.toFloat(), ringPaint)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), innerDotRadius.toFloat(), innerDotPaint)
    }

    /**
     * Draws a solid dot, since dotPaint keeps the default fill style.
     */
    private fun drawWaypoint(canvas: Canvas) {
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), dotRadius.toFloat(), dotPaint)
    }

    /**
     * Draws a hollow end ring: radius 5dp with a 5dp stroke spans 2.5dp to 7.5dp, leaving a 2.5dp
     * empty center.
     */
    private fun drawLastWaypoint(canvas: Canvas) {
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), ringRadius.toFloat(), endRingPaint)
    }

    /**
     * The dashed paint shares the solid paint's width and cap and differs only by its path effect;
     * innerDotPaint gets a stroke width but fill style, so only its radius sets its size.
     */
    private fun initPaints() {
        configurePaint(solidPaint)
        configurePaint(dashedPaint)

        dashedPaint.pathEffect =
            DashPathEffect(floatArrayOf(dashLength, gapLength), dashPhase)

        configurePaint(dotPaint, color = Color.DKGRAY)
        configurePaint(ringPaint, ringStrokeWidth.toFloat(), Color.DKGRAY)
        configurePaint(innerDotPaint, ringStrokeWidth.toFloat(), Color.DKGRAY)
        configurePaint(endRingPaint, endRingStrokeWidth.toFloat(), Color.DKGRAY)
        innerDotPaint.style = Paint.Style.FILL
        ringPaint.style = Paint.Style.STROKE
        endRingPaint.style = Paint.Style.STROKE
    }

    private fun init() {
        // Renders this view in a software layer, backed by a bitmap, instead of through the
        // hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        initPaints()
    }
}
