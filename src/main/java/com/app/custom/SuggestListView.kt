/*
 * Shows a titled row of tappable suggestion strings inside a flexible container and passes the
 * tapped name to a listener. showSuggestions only appends items, so repeated calls stack them
 * unless hideSuggestions first hides the title and empties the container.
 */
package com.app.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.p74.player.R

class SuggestListView(context: Context) : LinearLayout(context) {
    lateinit var suggestTitle: TextView
    lateinit var flexibleViewGroup: FlexibleViewGroup

    init {
        // Inflating into this attaches the layout and returns this view, so the lookups search the
        // newly added children.
        LayoutInflater.from(context).inflate(R.layout.suggest_list_layout, this).let {
            suggestTitle = it.findViewById(R.id.suggest_title)
            flexibleViewGroup = it.findViewById(R.id.suggest_list)
        }
    }

    interface SuggestClickListener {
        fun onSuggestClick2(suggestName: String)
    }

    fun showSuggestions(
        suggests: List<String>,
        onSuggestClickListener: SuggestClickListener
    ) {
        suggestTitle.visibility = VISIBLE

        suggests.forEachIndexed { i, suggest ->
            val textItemView = TextView(context, null, android.R.attr.textAppearanceListItem).apply {
                setTag(R.string.suggest_text, suggest)
                // Each item after the first gets a leading comma, so ["a", "b"] displays as "a, b"
                // while the tag keeps the bare names.
                text = if (i > 0) ", $suggest" else suggest

                setOnClickListener {
                    onSuggestClickListener.onSuggestClick(this)
                }
            }

            flexibleViewGroup.addView(textItemView)
        }
    }

    fun hideSuggestions() {
        suggestTitle.visibility = GONE
        flexibleViewGroup.removeAllViews()
    }

    private fun SuggestClickListener.onSuggestClick(suggestTextItem: TextView) {
        val resId = R.string.suggest_text
        // Reads back the bare name stored as the tag, not the displayed text with its comma.
        val suggestString = suggestTextItem.getTag(resId)!!.toString()

        onSuggestClick2(suggestString)
    }
}
