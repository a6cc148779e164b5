/*
 * Renders a flat ticket list in a RecyclerView as three row kinds: title-only headers,
 * single-select rows toggled by tapping the whole row, and multi-select rows with plus and minus
 * counters. Each model's type picks the view type and layout, while its Kotlin class picks which
 * bind method fills the holder. User actions are not applied here. Rows report their adapter
 * position through the three callback properties, and new state arrives only by reassigning
 * ticketModels, which redraws every row.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.di.booleanToVisibility
import app.core.di.removeAccessibilityClickAction
import app.core.di.setAccessibilityClickAction
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.mainScreen.features.tickets.model.MultiSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.SingleSelectTicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.mainScreen.features.tickets.model.TicketTypeEnum

class TicketAdapter : RecyclerView.Adapter<TicketAdapter.BaseTicketViewHolder>() {

    /**
     * Only reassignment triggers notifyDataSetChanged, and it rebinds every visible row rather
     * than just the changed ones.
     */
    var ticketModels: List<TicketModel> = emptyList()
        set(ticketModelList) {
            field = ticketModelList
            notifyDataSetChanged()
        }

    /**
     * Callbacks get the tapped row's adapter position, read at click time. During a pending layout
     * change RecyclerView can report NO_POSITION (-1).
     */
    var onCheckClick: (Int) -> Unit = {}
    var onPlusClick: (Int) -> Unit = {}
    var onMinusClick: (Int) -> Unit = {}

    override fun getItemCount() = ticketModels.size

    override fun getItemId(position: Int): Long = ticketModels[position].id

    /**
     * Any type not listed here maps to TYPE_SINGLE_SELECT.
     */
    override fun getItemViewType(position: Int): Int = when (ticketModels[position].type) {
        TicketTypeEnum.HEADER -> TYPE_HEADER
        TicketTypeEnum.MULTI_SELECT -> TYPE_MULTI_SELECT
        TicketTypeEnum.SINGLE_SELECT_LAST -> TYPE_SINGLE_SELECT_LAST
        else -> TYPE_SINGLE_SELECT
    }

    override fun onBindViewHolder(holder: BaseTicketViewHolder, position: Int) {
        val currentTicket = ticketModels[position]
        // Dispatch uses the model's class, but the holder was chosen by the model's type, so the
        // two must agree. For example, a SingleSelectTicketModel typed HEADER would get a base
        // holder and fail the cast. Models of any other class get only their title bound.
        when (currentTicket) {
            is SingleSelectTicketModel -> (holder as SingleSelectViewHolder).bindSingleSelect(currentTicket)
            is MultiSelectTicketModel -> (holder as MultiSelectViewHolder).bindMultiSelect(currentTicket)
            else -> holder.bindTitle(currentTicket)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTicketViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Headers use the base holder, so their layout needs only ticketNameTextView. The last
            // single-select row differs only in layout and shares SingleSelectViewHolder.
            TYPE_HEADER -> BaseTicketViewHolder(layoutInflater.inflate(R.layout.item_tickets_category_header, parent, false))
            TYPE_SINGLE_SELECT_LAST -> SingleSelectViewHolder(layoutInflater.inflate(R.layout.item_tickets_single_select_last, parent, false))
            TYPE_MULTI_SELECT -> MultiSelectViewHolder(layoutInflater.inflate(R.layout.item_tickets_multi_select, parent, false))
            else -> SingleSelectViewHolder(layoutInflater.inflate(R.layout.item_tickets_single_select, parent, false))
        }
    }

    open inner class BaseTicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up on every bind, so each row layout must contain ticketNameTextView.
         */
        fun bindTitle(ticketModel: TicketModel) {
            itemView.findViewById<TextView>(R.id.ticketNameTextView).text = ticketModel.title
        }
    }

    private inner class SingleSelectViewHolder(private val itemView: View) : BaseTicketViewHolder(itemView) {
        fun bindSingleSelect(ticketModel: SingleSelectTicketModel) {
            super.bindTitle(ticketModel)

            // Setting a listener makes the row clickable, so the isClickable choice below must
            // come after this line.
            itemView.setOnClickListener { onCheckClick(adapterPosition) }

            itemView.findViewById<TextView>(R.id.ticketDescriptionTextView).text = ticketModel.subtitle
            itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).text = ticketModel.disclaimer
            itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).visibility =
                ticketModel.disclaimer.isNotEmpty().booleanToVisibility()

            itemView.findViewById<Button>(R.id.checkButton).isSelected = ticketModel.isSelected
            itemView.findViewById<Button>(R.id.checkButton).contentDescription = ticketModel.checkButtonContentDescription
            // Screen readers announce the check button before the disclaimer
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.findViewById<Button>(R.id.checkButton).accessibilityTraversalBefore =
                    itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).id
            }

            // A selected row ignores taps and loses its accessibility click action, so only
            // unselected rows can raise onCheckClick.
            if (ticketModel.isSelected) {
                itemView.isClickable = false
                itemView.removeAccessibilityClickAction()
            } else {
                itemView.isClickable = true
                itemView.setAccessibilityClickAction(ticketModel.accessibilityActionResId)
            }
        }
    }

    private inner class MultiSelectViewHolder(private val itemView: View) : BaseTicketViewHolder(itemView) {
        fun bindMultiSelect(ticketModel: MultiSelectTicketModel) {
            super.bindTitle(ticketModel)

            itemView.findViewById<TextView>(R.id.ticketDescriptionTextView).text = ticketModel.subtitle
            itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).text = ticketModel.disclaimer
            itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).visibility =
                ticketModel.disclaimer.isNotEmpty().booleanToVisibility()

            // The count is shown as a plain number (2 becomes "2"), while the content description
            // gives screen readers their own wording.
            itemView.findViewById<TextView>(R.id.numberOfTicketsTextView).text =
                ticketModel.numberSelected.toString()
            itemView.findViewById<TextView>(R.id.numberOfTicketsTextView).contentDescription =
                ticketModel.numberOfTicketsContentDescription

            // Whether each button works comes entirely from the model, because this adapter never
            // changes the count itself.
            itemView.findViewById<ImageButton>(R.id.minusButton).isEnabled = ticketModel.minusButtonEnabled
            itemView.findViewById<ImageButton>(R.id.plusButton).isEnabled = ticketModel.plusButtonEnabled

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.findViewById<TextView>(R.id.numberOfTicketsTextView).accessibilityTraversalBefore =
                    itemView.findViewById<TextView>(R.id.ticketDisclaimerTextView).id
            }
        }

        /**
         * Listeners are set once per holder, not per bind, because they read adapterPosition only
         * when tapped and so stay correct after recycling.
         */
        init {
            itemView.findViewById<ImageButton>(R.id.minusButton).setOnClickListener { onMinusClick(adapterPosition) }
            itemView.findViewById<ImageButton>(R.id.plusButton).setOnClickListener { onPlusClick(adapterPosition) }
        }
    }

    companion object {
        /**
         * These are the view-type ids returned by getItemViewType. In onCreateViewHolder, any
         * unmatched id inflates the plain single-select layout.
         */
        const val TYPE_HEADER = 0
        const val TYPE_SINGLE_SELECT = 1
        const val TYPE_SINGLE_SELECT_LAST = 2
        const val TYPE_MULTI_SELECT = 3
    }
}
