/*
 * Shows phone codes in a RecyclerView as one text row each and diffs submitted lists with
 * PhoneCodeDiff. Each view holder reports a click as an adapter position to dispatchClick, which
 * looks up the item at that position and passes it to the constructor's callback.
 */
package app.registration.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.authorization.phone.model.PhoneCode
import com.p74.player.R

class PhoneCodeAdapter(private val onItemClicked: (PhoneCode) -> Unit) :
    ListAdapter<PhoneCode, PhoneCodeAdapter.PhoneCodeViewHolder>(PhoneCodeDiff()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneCodeViewHolder {
        return PhoneCodeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.phone_code_list_item, parent, false),
            ::dispatchClick
        )
    }

    override fun onBindViewHolder(holder: PhoneCodeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun dispatchClick(position: Int) {
        // adapterPosition is NO_POSITION while the holder has no bound position, for example
        // during a pending update, so there is no item to look up.
        if (position == RecyclerView.NO_POSITION) return
        onItemClicked(getItem(position))
    }

    class PhoneCodeViewHolder(itemView: View, onItemClicked: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val codeText: TextView = itemView.findViewById(R.id.phone_code)

        init {
            // The position is read when the click happens, so it stays correct after the list is
            // diffed and rows shift.
            itemView.setOnClickListener { onItemClicked(adapterPosition) }
        }

        fun bind(phoneCode: PhoneCode) {
            // Shows the title, a space, then the code.
            codeText.text = "${phoneCode.title} ${phoneCode.code}"
        }
    }

    class PhoneCodeDiff : DiffUtil.ItemCallback<PhoneCode>() {
        override fun areItemsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
            // Items count as the same only when they are equal, so for equal items the toString
            // check below decides nothing new.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
            return oldItem.toString() == newItem.toString()
        }

    }
}
