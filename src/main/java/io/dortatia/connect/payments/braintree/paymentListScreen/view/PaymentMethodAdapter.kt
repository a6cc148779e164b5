/*
 * Base RecyclerView adapter for the payment-method list, shared by a selection subclass and a
 * removal subclass. Rows whose type is ADD_CREDIT_CARD or ADD_PAYPAL get a clickable add layout
 * that reports the type through onItemSelected. Every other row gets the payment-method layout,
 * which is filled in here and then handed to the subclass's bindItem for mode-specific binding.
 * updateItems replaces the list wholesale and redraws every row.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.di.stringToVisibility
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import kotlinx.android.synthetic.main.item_add_payment_method.view.*
import kotlinx.android.synthetic.main.item_payment_method.view.*

abstract class PaymentMethodAdapter : RecyclerView.Adapter<PaymentMethodAdapter.BaseViewHolder>() {

    // Defaults to a no-op, so taps on add rows do nothing until a listener is set.
    var onItemSelected: (PaymentMethodItemType) -> Unit = {}
    // Replaced by reference in updateItems and empty until then, which gives zero rows.
    private var items: List<PaymentMethodItemModel> = emptyList()

    fun updateItems(paymentMethodItemModelList: List<PaymentMethodItemModel>) {
        items = paymentMethodItemModelList
        notifyDataSetChanged()
    }

    // Example: for items [credit card, ADD_PAYPAL], positions 0 and 1 get view types 0 and 1.
    override fun getItemViewType(position: Int): Int =
        if (items[position].isAddItem()) ADD_ITEM_VIEW_TYPE else PAYMENT_METHOD_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Any view type other than 1 falls through to the payment-method layout.
        return if (viewType != ADD_ITEM_VIEW_TYPE) {
            val itemView = layoutInflater.inflate(R.layout.item_payment_method, parent, false)
            PaymentMethodViewHolder(itemView)
        } else {
            val addView = layoutInflater.inflate(R.layout.item_add_payment_method, parent, false)
            AddPaymentMethodViewHolder(addView)
        }
    }

    override fun getItemCount(): Int = items.size

    // Dispatches to whichever holder was created for this row's view type.
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(items[position])

    private fun PaymentMethodItemModel.isAddItem(): Boolean =
        type == PaymentMethodItemType.ADD_CREDIT_CARD || type == PaymentMethodItemType.ADD_PAYPAL

    // Called only from PaymentMethodViewHolder.bind after the shared fields are set, so add rows
    // never reach it.
    protected abstract fun bindItem(holder: BaseViewHolder, item: PaymentMethodItemModel)

    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: PaymentMethodItemModel)
    }

    private inner class PaymentMethodViewHolder(val view: View) : BaseViewHolder(view) {

        override fun bind(item: PaymentMethodItemModel) {
            // When iconResId is null, no image resource is set.
            item.iconResId?.let { view.paymentMethodIconImageView.setImageResource(it) }
            view.paymentMethodNameTextView.text = item.name
            view.paymentMethodExtraInformationTextView.text = item.extraInformation
            view.paymentMethodExtraInformationTextView.visibility = item.extraInformation.stringToVisibility()

            // Expired methods draw their name in grey and others in dark text; only the name
            // colour changes.
            val nameTextColor = if (item.isExpired) {
                ContextCompat.getColor(view.context, R.color.text_grey)
            } else {
                ContextCompat.getColor(view.context, R.color.text_dark)
            }
            view.paymentMethodNameTextView.setTextColor(nameTextColor)
            bindItem(this, item)
        }
    }

    private inner class AddPaymentMethodViewHolder(val view: View) : BaseViewHolder(view) {
        /**
         * The listener is set once per holder and reads adapterPosition at click time, because the
         * holder is rebound to other rows.
         */
        init {
            view.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION occurs while the row is being removed or a data change is pending
                // layout; the click is then dropped.
                if (position != RecyclerView.NO_POSITION) onItemSelected(items[position].type)
            }
        }

        /**
         * Add rows show only the icon and name; extraInformation and isExpired are ignored, and
         * bindItem is not called.
         */
        override fun bind(item: PaymentMethodItemModel) {
            item.iconResId?.let { view.addPaymentMethodIconImageView.setImageResource(it) }
            view.addPaymentMethodLabelTextView.text = item.name
        }
    }

    companion object {
        const val PAYMENT_METHOD_VIEW_TYPE = 0
        const val ADD_ITEM_VIEW_TYPE = 1
    }
}
