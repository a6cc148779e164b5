/*
 * Binds each payment-method row for choosing one. The icon shows a checked or unchecked box from
 * isActive. Unless the method is expired, tapping the whole row reports its model to
 * selectionListener.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view

import android.view.View
import android.widget.ImageView
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel

class PaymentMethodSelectionAdapter : PaymentMethodAdapter() {

    // Does nothing until a listener is set
    var selectionListener: (PaymentMethodItemModel) -> Unit = {}

    override fun bindItem(holder: BaseViewHolder, paymentMethodItemModel: PaymentMethodItemModel) {
        with(holder.itemView.findViewById<ImageView>(R.id.paymentMethodSelectionImageView)) {
            // The icon is never a touch target here; taps reach the row instead.
            background = null
            isClickable = false

            if (paymentMethodItemModel.isActive) {
                setImageResource(R.drawable.checkbox_payment_method_checked)
            } else {
                setImageResource(R.drawable.checkbox_payment_method_unchecked)
            }

            // Expired payment methods cannot be selected
            if (paymentMethodItemModel.isExpired) {
                visibility = View.INVISIBLE
                // Reset because holders are recycled: a row last bound to a valid method would
                // otherwise keep that bind's selector background and clickable state.
                holder.itemView.background = null
                holder.itemView.isClickable = false
            } else {
                visibility = View.VISIBLE
                holder.itemView.setBackgroundResource(R.drawable.click_selector_primary_transparent)
                // The listener captures this bind's model, so a rebind replaces it with the
                // current item.
                holder.itemView.setOnClickListener {
                    selectionListener.invoke(paymentMethodItemModel)
                }
            }
        }
    }
}
