/*
 * Builds SpannableStringBuilder text. The whole-string helpers put one span over all of the text.
 * Each placeholder helper passes a span-kind tag to applyPlaceholderSpans. That function formats
 * the receiver with the arguments, finds each argument's text in the result and attaches the spans
 * there. The receiver must therefore be a format string whose placeholders accept the given
 * arguments.
 */
package app.core.di

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/**
 * Returns the whole string bold
 */
fun String.bold(): SpannableStringBuilder {
    return SpannableStringBuilder(this).apply {
        // The span runs from 0 to the builder's full length with no flags, so it covers every
        // character.
        setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
    }
}

/**
 * Returns the whole string underlined
 */
fun String.underline(): SpannableStringBuilder {
    return SpannableStringBuilder(this).apply {
        setSpan(UnderlineSpan(), 0, this.length, 0)
    }
}

/**
 * Returns the string with all placeholders colored by [color]
 */
fun String.changePlaceholdersTextColor(@ColorInt color: Int,
                                       vararg placeholders: Any): SpannableStringBuilder {
    return applyPlaceholderSpans("color_span", color, *placeholders)
}

/**
 * Works like changePlaceholdersTextColor, but each placeholder that is found also gets an
 * UnderlineSpan.
 */
fun String.changePlaceholdersTextColorUnderline(@ColorInt color: Int,
                                                vararg placeholders: Any): SpannableStringBuilder {
    return applyPlaceholderSpans("color_underline_span", color, *placeholders)
}

/**
 * Returns the string with all placeholders styled by [styleRes]
 */
fun String.changePlaceholdersTextStyle(@StyleRes styleRes: Int,
                                       vararg placeholders: Any): SpannableStringBuilder {
    return applyPlaceholderSpans("style_span", styleRes, *placeholders)
}

/**
 * Returns the string with all placeholders underlined
 */
fun String.underlinePlaceholders(vararg placeholders: Any): SpannableStringBuilder {
    // Only the placeholders are named here, so actionData keeps its default of -1, which the
    // underline branch never reads.
    return applyPlaceholderSpans("underline_span", subStrings = *placeholders)
}

/**
 * actionType chooses the spans. A tag that matches no when branch adds no spans, and the formatted
 * text is returned unstyled.
 */
private fun String.applyPlaceholderSpans(actionType: String,
                                         actionData: Int = -1,
                                         vararg subStrings: Any): SpannableStringBuilder {
    val formattedString = String.format(this, *subStrings)
    val spannableString = SpannableStringBuilder(formattedString)

    // Each argument is located with indexOf, so only its first occurrence is styled, even when
    // that occurrence comes from the template text rather than from the placeholder.
    subStrings.map { "$it" }.forEach { subString ->

        val startIndex = formattedString.indexOf(subString)
        // An argument whose text does not appear in the result is skipped, for example 1.234
        // formatted by %.2f as 1.23.
        if (startIndex < 0) return@forEach
        val endIndex = startIndex + subString.length

        // A new span list is built for each argument, so every range gets its own span objects.
        mutableListOf<CharacterStyle>().apply {

            when (actionType) {
                "color_span" -> {
                    add(ForegroundColorSpan(actionData))
                }
                "underline_span" -> {
                    add(UnderlineSpan())
                }
                "style_span" -> {
                    add(StyleSpan(actionData))
                }
                "color_underline_span" -> {
                    add(ForegroundColorSpan(actionData))
                    add(UnderlineSpan())
                }
            }

        }.forEach { span ->
            spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

    return spannableString
}
