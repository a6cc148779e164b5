/*
 * Lists stop names as plain text rows, one item_stop layout per string, in the order of the given
 * list; a main route segment row uses it for its nested stop list.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.dortatia.ac.de.dvg_duisburg.R
import kotlinx.android.synthetic.main.item_stop.view.*

class StopsAdapter(context: Context,
                   private val items: List<String>) : RecyclerView.Adapter<StopsAdapter.StopViewHolder>() {
    
    // The inflater comes from the context given at construction, not from parent.context in
    // onCreateViewHolder.
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    
    override fun getItemCount(): Int = items.size
    
    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        holder.bind(items[position])
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopsAdapter.StopViewHolder {
        val view = inflater.inflate(R.layout.item_stop, parent, false)
        return StopViewHolder(view)
    }
    
    inner class StopViewHolder(private val rootView: View) :
            RecyclerView.ViewHolder(rootView) {
        
        /**
         * Binding only sets the name text, so a recycled row just has its text replaced.
         */
        fun bind(data: String) {
            rootView.stopNameTextView.text = data
        }
    }
}
