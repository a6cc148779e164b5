/*
 * Draws a vertical dotted line down the middle of its own bounds in a fixed grey. The paint and
 * dash pattern are set up once at construction, onLayout records the horizontal centre, and onDraw
 * strokes from top to bottom at that centre.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.dip

import io.dortatia.ac.de.dvg_duisburg.R

class DottedLineView : View {

    /**
     * Three density-independent pixels converted to pixels, used as the dot diameter.
     */
    private val strokeWidth = context.dip(3f)
    private val dashOn = 1f
    /**
     * Each dash is 1 px long, then a 21 px gap; with round caps and the wide stroke, each short
     * dash renders as a round dot.
     */
    private val dashOff = 21f
    private val dashPhase = 1f

    private var centerX = 0
    private var lineColor = 0

    private fun Paint.configure(
        strokeWidth: Float = this@DottedLineView.strokeWidth.toFloat(),
        color: Int = Color.BLACK
    ) {
        isAntiAlias = true
        this.strokeWidth = strokeWidth
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    private val paint = Paint()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The line and its path effect are drawn on a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        paint.configure(
            strokeWidth = strokeWidth.toFloat()
        )
        paint.pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), dashPhase)

        // The colour is read once here and reapplied on every draw in onDraw.
        lineColor = resources.getColor(R.color.support_grey)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = lineColor

        canvas.apply {
            drawLine(
                centerX.toFloat(),
                0f,
                centerX.toFloat(),
                height.toFloat(),
                paint
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (changed) {
            // Recomputed only when bounds change, so a 20 px wide view draws at x = 10.
            centerX = width / 2
        }
    }
}
