/*
 * Lists strings in a RecyclerView, one row per string, each row inflated from R.layout.simple_text
 * with its text put in the android.R.id.text1 view. Row clicks go to onItemClickListener, which
 * can be set directly or built from a lambda by setOnItemClickListener. setItems swaps in a new
 * list and clear empties the current one, and both redraw every row.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.p74.player.R

class SimpleRecycleAdapter(private var items: MutableList<String>) :
    RecyclerView.Adapter<SimpleRecycleAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
        }

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the given list itself rather than a copy, so a later clear also empties the caller's
     * list.
     */
    fun setItems(items: MutableList<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SimpleRecycleAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.simple_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.nameTextView.text = items[i]
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameTextView: TextView

        init {
            // With no listener set, a click does nothing; the position reported is the row's
            // layout position at click time.
            itemView.setOnClickListener { v ->
                if (onItemClickListener != null)
                    onItemClickListener!!.onItemClick(itemView, getLayoutPosition())
            }
            // The inflated layout must contain a TextView with id android.R.id.text1, or this cast
            // throws.
            nameTextView = itemView.findViewById<View>(android.R.id.text1) as TextView
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Sets the row click listener from a function of the clicked row's view and its position;
     * null removes the listener.
     */
    fun setOnItemClickListener(listener: ((View, Int) -> Unit)?) {
        onItemClickListener = listener?.let {
            object : OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int) = it(itemView, position)
            }
        }
    }
}
