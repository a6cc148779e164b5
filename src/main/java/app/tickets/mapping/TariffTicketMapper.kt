/*
 * Turns a TariffsWrapper into the ordered list of rows for the ticket selection screen. Each
 * available tariff becomes either a check-box row or a passenger counter row, depending on its
 * category's passenger limits. Selected counts from selectedTariffs prefill the rows, and
 * accessibility texts come from Resources. After mapping, the list is sorted by type order. If any
 * check-box row exists, a header is inserted first and the last check-box row gets a distinct
 * type.
 */
package app.tickets.mapping

import android.content.res.Resources
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.TariffsWrapper
import io.dortatia.connect.mainScreen.features.tickets.model.CategoryModel
import io.dortatia.connect.mainScreen.features.tickets.model.MultiSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.SingleSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketHeaderModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketTypeEnum

class TariffTicketMapper(
        private val resources: Resources
) : BaseTicketMapper<List<TicketModel>> {

    /**
     * Builds one row per entry of availableTariffs. It looks up each row's category and selected
     * count in the same wrapper.
     */
    override fun mapDataModelToViewModel(dataModel: TariffsWrapper): List<TicketModel> {
        // Maps into an ArrayList because the result is later sorted in place and a header may be
        // inserted into it.
        val listOfTariffs = dataModel.availableTariffs.mapTo(ArrayList<TicketModel>()) { tariffEntity ->
            // The passenger count of the last matching selected tariff wins
            var selectedPassengers = 0
            // A tariff with no entry in selectedTariffs keeps zero.
            dataModel.selectedTariffs.filter { tariff -> tariff.id == tariffEntity.id }.forEach { tariff -> selectedPassengers = tariff.passengerCount }

            // Throws NoSuchElementException if no category has the tariff's categoryId.
            val ticketCategory = dataModel.tariffCategories.first { category -> category.id == tariffEntity.categoryId }

            // Only a count of exactly 1 marks a check-box row as selected; a stored count of 2
            // leaves it unchecked.
            val isSelected = selectedPassengers == 1

            val tariffSelected = resources.getString(R.string.tariff_selection_selected)
            val tariffNotSelected = resources.getString(R.string.tariff_selection_not_selected)

            // Categories fixed at exactly one passenger become check-box rows. Any other range,
            // for example 0 to 4, becomes a counter row that carries its category limits.
            if (ticketCategory.minimumPassengers == 1 && ticketCategory.maximumPassengers == 1) {
                // The row id is the tariff id's hashCode widened to Long, so the same tariff gets
                // the same id on every mapping.
                SingleSelectTicketModel(
                        tariffEntity.id.hashCode().toLong(),
                        isSelected = isSelected,
                        title = tariffEntity.name ?: "",
                        subtitle = tariffEntity.description
                                ?: "",
                        checkButtonContentDescription = if (isSelected) {
                            tariffSelected
                        } else {
                            tariffNotSelected
                        },
                        accessibilityAnnouncement = resources.getString(R.string.tariff_selection_change),
                        disclaimer = tariffEntity.disclaimer
                                ?: "",
                        tariffId = tariffEntity.id,
                        accessibilityActionResId = R.string.tariff_selection_action

                )
            } else {
                val categoryModel = CategoryModel(ticketCategory.id, ticketCategory.minimumPassengers, ticketCategory.maximumPassengers)
                // One passenger uses its own string. Every other count, zero included, goes to the
                // plural resource as both quantity and format argument, so 3 gives the plural text
                // for three.
                val singleContentDescription = if (selectedPassengers == 1) resources.getString(R.string.one_passenger_content_description) else resources.getQuantityString(R.plurals.numberOfPassengers, selectedPassengers, selectedPassengers)
                // The same passenger phrase is wrapped twice: once as the count description and
                // once as the change announcement.
                val ticketSelectedContentDescription = resources.getString(R.string.number_of_passengers_selected, singleContentDescription)
                val ticketChangedContentDescription = resources.getString(R.string.number_of_passengers_changed, singleContentDescription)
                MultiSelectTicketModel(
                        tariffEntity.id.hashCode().toLong(),
                        tariffId = tariffEntity.id,
                        accessibilityAnnouncement = ticketChangedContentDescription,
                        numberOfTicketsContentDescription = ticketSelectedContentDescription,
                        title = tariffEntity.name ?: "",
                        subtitle = tariffEntity.description ?: "",
                        disclaimer = tariffEntity.disclaimer ?: "",
                        numberSelected = selectedPassengers,
                        category = categoryModel,
                        minusButtonEnabled = selectedPassengers >= 1
                )
            }
        }
        // Sorting happens before the header is inserted, so the header stays at index 0. The sort
        // is stable, so rows of equal type keep the order of availableTariffs.
        listOfTariffs.sortWith(TicketOrderComparator())

        // The header only appears when at least one check-box row exists.
        val shouldDisplayHeader = listOfTariffs.any { ticket -> ticket is SingleSelectTicketModel }
        if (shouldDisplayHeader) {
            val primaryTariffHeaderString = resources.getString(R.string.primary_tariffs_header)
            // The header always uses the fixed id 42.
            listOfTariffs.add(0, TicketHeaderModel(42L, title = primaryTariffHeaderString))
            // Runs after sorting, so the retyped row is the last check-box row in display order.
            listOfTariffs.lastOrNull { item -> item.type == TicketTypeEnum.SINGLE_SELECT }?.type = TicketTypeEnum.SINGLE_SELECT_LAST
        }

        return listOfTariffs
    }

    /**
     * Orders rows ascending by their type's order value. Casting to TicketModel throws
     * ClassCastException for any other element.
     */
    class TicketOrderComparator<T> : Comparator<T> {

        override fun compare(a: T, b: T) = compareValues((a as TicketModel).type.order, (b as TicketModel).type.order)
    }
}
