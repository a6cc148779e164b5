package io.dortatia.connect.data.routes

/**
 * The tariffs of a region, the ones selected among them and the region's categories. The
 * region's tariffs are passed as tariffs and read as availableTariffs.
 */
class TariffsWrapper(
    tariffs: List<Tariff>,
    val selectedTariffs: List<Tariff>,
    val tariffCategories: List<TariffCategory>
) {
    val availableTariffs: List<Tariff> = tariffs
}
