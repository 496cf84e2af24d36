/*
 * Shows an array of subscription items in a RecyclerView, one row per item, with each row
 * displaying that item's description text.
 */
package com.app.billing.ui.offerdialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R

class SubscriptionListAdapter : RecyclerView.Adapter<SubscriptionListAdapter.SubscriptionListViewHolder>() {
    /**
     * Starts empty, so getItemCount returns zero until setData is called.
     */
    private var data = arrayOf<SubscriptionListItem>()

    /**
     * Swaps in the whole array by reference and redraws every row, because no finer-grained change
     * notification is computed.
     */
    fun setData(items: Array<SubscriptionListItem>) {
        data = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SubscriptionListViewHolder, position: Int) {
        val item = data[position]
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionListViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.subscription_list_item, parent, false)

        return SubscriptionListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }


    class SubscriptionListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mDescription: TextView =
            itemView.findViewById(R.id.subscription_list_item_description)

        /**
         * Runs on every bind, including for recycled holders, so it overwrites the text left by
         * the previous item.
         */
        fun bindData(subscriptionListItem: SubscriptionListItem) {
            mDescription.setText(subscriptionListItem.description)
        }
    }
}
