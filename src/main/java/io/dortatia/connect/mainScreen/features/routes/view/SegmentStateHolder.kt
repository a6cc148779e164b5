/*
 * Pairs a route sheet state with an integer index.
 */
package io.dortatia.connect.mainScreen.features.routes.view

class SegmentStateHolder(val state: RouteSheetState, val index: Int)
