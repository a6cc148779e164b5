/*
 * Holds a geometry type name with four-level nested lists of coordinates.
 */
package io.dortatia.connect.data.regions

data class Area(var type: String = "",
                var coordinates:  List<List<List<List<Double>>>> = emptyList())
