/*
 * Holds a region's identity, branding, operating parameters, optional area, upcoming operating
 * periods and tariff data, plus an optional error through the ErrorDataModelWrapper contract.
 */
package io.dortatia.connect.data.regions

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.routes.Tariff
import io.dortatia.connect.data.routes.TariffCategory

/**
 * Every parameter has a default, so Region(error = e) builds an instance with empty strings and
 * lists; only error and area can be null.
 */
data class Region(override val error: ErrorDataModel? = null,
                  val id: String = "",
                  val name: String = "",
                  val description: String = "",
                  val brandColor: String = "",
                  val brandName: String = "",
                  val brandShortName: String = "",
                  val operatingParameters: OperatingParameters = OperatingParameters(),
                  val area: Area? = null,
                  val upcomingOperatingPeriods: List<UpcomingOperatingPeriod> = emptyList(),
                  val tariffs: List<Tariff> = emptyList(),
                  val tariffCategories: List<TariffCategory> = emptyList()) : ErrorDataModelWrapper
