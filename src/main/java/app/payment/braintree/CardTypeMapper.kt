package app.payment.braintree

import c.b.b.i.b_2
import java.util.HashMap

class CardTypeMapper {
    /**
     * Keys match exactly and are case-sensitive. Any name not in the map falls back to UNKNOWN.
     */
    fun getCardTypeId(cardType: String): Int {
        if (cardTypeIds.containsKey(cardType)) {
            return cardTypeIds[cardType]!!
        }
        return b_2.UNKNOWN.f()
    }


    companion object {
        private val cardTypeIds: HashMap<String, Int> = HashMap()

        init {
            cardTypeIds.put("American Express", b_2.AMEX.f())
            // Listed names with no own type map to UNKNOWN on purpose, just like unlisted ones.
            cardTypeIds.put("Carte Blanche", b_2.UNKNOWN.f())
            cardTypeIds.put("China UnionPay", b_2.UNIONPAY.f())
            cardTypeIds.put("Diners Club", b_2.DINERS_CLUB.f())
            cardTypeIds.put("Discover", b_2.DISCOVER.f())
            cardTypeIds.put("JCB", b_2.JCB.f())
            cardTypeIds.put("Laser", b_2.UNKNOWN.f())
            cardTypeIds.put("Maestro", b_2.MAESTRO.f())
            cardTypeIds.put("MasterCard", b_2.MASTERCARD.f())
            cardTypeIds.put("Solo", b_2.UNKNOWN.f())
            cardTypeIds.put("Switch", b_2.UNKNOWN.f())
            cardTypeIds.put("Visa", b_2.VISA.f())
            cardTypeIds.put("Unknown", b_2.UNKNOWN.f())
        }
    }
}
