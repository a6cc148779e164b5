/*
 * Describes one identified period bounded by start and finish dates.
 */
package io.dortatia.connect.data.regions

import java.util.Date

data class UpcomingOperatingPeriod(val id: String, val start: Date, val finish: Date)
