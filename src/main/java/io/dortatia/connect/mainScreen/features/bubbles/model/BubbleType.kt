/*
 * Names the two kinds of bubble, time and options, as constants.
 */
package io.dortatia.connect.mainScreen.features.bubbles.model

enum class BubbleType {
    TIME_BUBBLE, OPTIONS_BUBBLE
}
