/*
 * Looks up the card form's front image resource for a card brand name, and falls back to the
 * unknown card image.
 */
package app.payment.braintree

import com.braintreepayments.cardform.utils.CardType
import java.util.HashMap

class CardTypeMapper {
    fun getCardTypeId(cardType: String): Int {
        // Keys match exactly, case included: "Visa" gives the VISA image, while "visa" or an
        // unlisted brand gives UNKNOWN.
        if (cardTypeIds.containsKey(cardType)) {
            return cardTypeIds[cardType]!!
        }
        return CardType.UNKNOWN.frontResource
    }


    companion object {
        /**
         * Filled once in the companion init and shared by every instance. Carte Blanche, Laser,
         * Solo and Switch map to UNKNOWN, the same as unlisted names.
         */
        private val cardTypeIds: HashMap<String, Int> = HashMap()

        init {
            cardTypeIds.put("American Express", CardType.AMEX.frontResource)
            cardTypeIds.put("Carte Blanche", CardType.UNKNOWN.frontResource)
            cardTypeIds.put("China UnionPay", CardType.UNIONPAY.frontResource)
            cardTypeIds.put("Diners Club", CardType.DINERS_CLUB.frontResource)
            cardTypeIds.put("Discover", CardType.DISCOVER.frontResource)
            cardTypeIds.put("JCB", CardType.JCB.frontResource)
            cardTypeIds.put("Laser", CardType.UNKNOWN.frontResource)
            cardTypeIds.put("Maestro", CardType.MAESTRO.frontResource)
            cardTypeIds.put("MasterCard", CardType.MASTERCARD.frontResource)
            cardTypeIds.put("Solo", CardType.UNKNOWN.frontResource)
            cardTypeIds.put("Switch", CardType.UNKNOWN.frontResource)
            cardTypeIds.put("Visa", CardType.VISA.frontResource)
            cardTypeIds.put("Unknown", CardType.UNKNOWN.frontResource)
        }
    }
}
