// Stand-in for Anko's dimension helpers (org.jetbrains.anko, anko-commons Dimensions.kt, not served by
// Maven Central): dp to pixels and dimension resources in pixels, for a Context or a View. Kotlin,
// because the app imports them as top-level extension functions.
@file:JvmName("DimensionsKt")

package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.dimen(resource: Int): Int = context.dimen(resource)
