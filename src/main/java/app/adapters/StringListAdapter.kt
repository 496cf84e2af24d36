/*
 * Shows a list of strings, one text row each, and reports row clicks to an optional listener with
 * the row's layout position. The list is held by reference: setItems keeps the caller's list and
 * clear empties it in place.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R

class StringListAdapter(private var items: MutableList<String>) : RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    private var listener: OnItemClickListener? = null

    val listener2: OnItemClickListener?
        get() = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        // Each row's text view is looked up by android.R.id.text1 in the simple_text layout.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.simple_text, parent, false)

        return StringViewHolder(v)
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.titleView.setText(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: MutableList<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun clear() {
        // Clears the shared list itself, so the list given to the constructor or setItems is
        // emptied as well.
        items.clear()
        notifyDataSetChanged()
    }

    inner class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView

        init {
            // The handler is installed once per holder and reads listener2 only at click time, so
            // setListener also applies to rows already shown.
            itemView.setOnClickListener { v -> dispatchItemClick(this@StringListAdapter, itemView, this@StringViewHolder, v) }
            titleView = itemView.findViewById(android.R.id.text1)
        }

        private fun dispatchItemClick(adapter: StringListAdapter, view: View, holder: StringViewHolder, v: View) {
            val listener = adapter.listener2

            // A click with no listener set is ignored.
            if (listener != null) {
                listener.onItemClick(view, holder.layoutPosition)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    /**
     * The click listener that a lambda can stand for: `StringListAdapter.Listener { view, position -> }`.
     */
    fun interface Listener : OnItemClickListener
}
