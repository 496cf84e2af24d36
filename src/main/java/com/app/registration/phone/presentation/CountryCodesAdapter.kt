/*
 * Shows phone country codes as a clickable RecyclerView list, each row reading title then code.
 * Each holder turns a tap into an adapter position, and the adapter maps it back to the current
 * PhoneCode before calling onItemClicked. DiffCallback lets submitted lists redraw only changed
 * rows.
 */
package com.app.registration.phone.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R

class CountryCodesAdapter(
    private val onItemClicked: (PhoneCode) -> Unit
) : ListAdapter<PhoneCode, CountryCodesAdapter.PhoneCodeViewHolder>(DiffCallback()) {

    class PhoneCodeViewHolder(itemView: View, onItemClicked: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val phoneCodeText: TextView = itemView.findViewById(R.id.phone_code)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while a row is removed or not yet laid out, so
                // getItem never sees an invalid index.
                if (position != RecyclerView.NO_POSITION) onItemClicked(position)
            }
        }

        fun bind(phoneCode: PhoneCode) {
            phoneCodeText.text = "${phoneCode.title} ${phoneCode.code}"
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<PhoneCode>() {
        override fun areItemsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
            // Identity compares whole PhoneCode objects with equals, so an edited entry becomes a
            // remove plus insert, not a content change.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
            return oldItem.toString() == newItem.toString()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhoneCodeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.phone_code_list_item,
                parent,
                false
            )
        ) { position -> onItemClicked(getItem(position)) }

    override fun onBindViewHolder(holder: PhoneCodeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
