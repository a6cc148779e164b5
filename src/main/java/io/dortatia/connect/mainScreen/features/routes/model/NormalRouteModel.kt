/*
 * Holds the display-ready data for one normal route entry, with text already formatted as strings
 * or spannables, visibility flags, horizontal and vertical segment lists, shared-vehicle details,
 * deep links and phone numbers. It implements RouteModel, with type defaulting to NORMAL, and
 * nests the checkout data for the book button and payment type.
 */
package io.dortatia.connect.mainScreen.features.routes.model

import android.text.SpannableStringBuilder
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * Callers must supply transportMode, disruptionTime, numberOfPassengersContentDescription and
 * checkoutComponentModel. Every other field has a default: empty, false or null, except
 * isFareInformationVisible, which starts true. The generated equals and copy compare the
 * SpannableStringBuilder fields by their own equals.
 */
data class NormalRouteModel(
	override val type: RouteType = RouteType.NORMAL,
	override val transportMode: TransportMode,
	override val isComparisonBarVisible: Boolean = false,
	override val comparisonBarHeight: Int = 0,
	val title: String = "",
	val subtitle: SpannableStringBuilder = SpannableStringBuilder(""),
	val isWheelchairIconVisible: Boolean = false,
	val durationInMinutes: Int = 0,
	val durationInMinutesString: String = "",
	val disruptionTime: String,
	val price: String = "",
	val fareName: String? = null,
	val fareTariffs: String? = null,
	val isFareInformationVisible: Boolean = true,
	val numberOfPassengers: String = "",
	val numberOfPassengersContentDescription: String,
	val segmentHorizontalModels: List<SegmentHorizontalModel> = listOf(),
	val segmentVerticalModels: List<SegmentVerticalModel> = listOf(),
	val isBookable: Boolean = false,
	val checkoutComponentModel: CheckoutComponentModel,
	val isBottomSpaceVisible: Boolean = false,
	val sharedVehicleModel: SharedVehicleModel? = null,
	val sharedVehiclePickUpDetailsModel: SharedVehiclePickUpDetailsModel? = null,
	val sharedVehicleDropOffDetailsModel: SharedVehicleDropOffDetailsModel? = null,
	val operatorName: String = "",
	val hasDeepLinks: Boolean = false,
	val deepLinkModels: List<DeepLinkModel> = listOf(),
	val phoneNumberModels: List<PhoneNumberModel> = listOf()
) : RouteModel {
	/**
	 * Only bookButtonText is required. The payment fields default to hidden flags, a resource id
	 * of -1 and an empty paymentType.
	 */
	data class CheckoutComponentModel(
		val bookButtonText: SpannableStringBuilder,
		val isPaymentTypeVisible: Boolean = false,
		val isPaymentTypeImageVisible: Boolean = false,
		val paymentTypeImageResourceId: Int = -1,
		val paymentType: String = ""
	)
}
