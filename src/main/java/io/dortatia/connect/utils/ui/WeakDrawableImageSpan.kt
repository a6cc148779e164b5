/*
 * Draws a resource image inline with text, holding its drawable only weakly. getSize reports the
 * drawable's right edge as the width and copies the paint's metrics, while draw shifts the image
 * vertically against the font.
 */
package io.dortatia.connect.utils.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import org.jetbrains.anko.dip
import java.lang.ref.WeakReference

/**
 * [ImageSpan] that keeps its drawable in a weak reference and aligns it to the text.
 */
class WeakDrawableImageSpan(private val context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    private var drawableRef: WeakReference<Drawable>? = null

    /**
     * Reuses the cached drawable and fetches ImageSpan's drawable again only when the reference is
     * empty or was cleared.
     */
    private fun drawable(): Drawable = (drawableRef?.get() ?: run {
        drawableRef = WeakReference(drawable)
        drawable
    })

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom:
    Int, paint: Paint) {
        canvas.save()
        drawable().let {
            // With bottom 100, bounds.bottom 40, intrinsicHeight 40, ascent -30 and descent 10,
            // the half term is 0, so transY is 60 minus 1.2 dp.
            val transY = bottom - it.bounds.bottom + (it.intrinsicHeight - paint.fontMetricsInt.descent + paint
                    .fontMetricsInt.ascent) / 2 - context.dip(1.2f)
            canvas.translate(x, transY.toFloat())
            it.draw(canvas)
        }
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            drawable().bounds.let {
                fm?.run {
                    ascent = paint.fontMetricsInt.ascent; descent = paint.fontMetricsInt.descent
                    top = paint.fontMetricsInt.top; bottom = paint.fontMetricsInt.bottom
                }
                it.right
            }
}
