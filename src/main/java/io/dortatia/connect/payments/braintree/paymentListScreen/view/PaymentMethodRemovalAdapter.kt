/*
 * Binds each payment-method row for removal. The row itself does nothing when tapped, and the
 * selection icon becomes a delete button that reports the method's id through removalListener.
 * Methods that cannot be removed keep the icon's slot but hide it.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view

import android.view.View
import android.widget.ImageView
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.isRemovable

class PaymentMethodRemovalAdapter : PaymentMethodAdapter() {

    // Does nothing until a listener is set
    var removalListener: (String) -> Unit = {}

    override fun bindItem(holder: BaseViewHolder, paymentMethodItemModel: PaymentMethodItemModel) {
        with(holder.itemView) {
            // Holders are reused, so the row's background and click state are reset on every bind.
            background = null
            isClickable = false
        }

        with(holder.itemView.findViewById<ImageView>(R.id.paymentMethodSelectionImageView)) {
            setBackgroundResource(R.drawable.click_selector_circle_transparent)
            isClickable = true
            setOnClickListener {
                removalListener.invoke(paymentMethodItemModel.id)
            }

            if (paymentMethodItemModel.isRemovable()) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.icon_delete_button)
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
                visibility = View.INVISIBLE
            }
        }
    }
}
