/*
 * Chooses between a dashed and a solid line style.
 */
package io.dortatia.connect.mainScreen.features.routes.model

enum class LineViewType {
    DASHED, NOT_DASHED
}
