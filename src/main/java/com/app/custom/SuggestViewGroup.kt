package com.app.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.p74.player.R

/**
 * The "did you mean" block over the search results: a title and the suggested queries, each of
 * which can be tapped.
 */
class SuggestViewGroup(context: Context) : LinearLayout(context) {
    private val suggestTitle: TextView
    private val suggestList: FlexibleViewGroup

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.suggest_list_layout, this)
        suggestTitle = findViewById(R.id.suggest_title)
        suggestList = findViewById(R.id.suggest_list)
    }

    /**
     * Shows [suggests] after the ones already shown; a tap on one passes its bare text to
     * [onSuggestClick].
     */
    fun show(suggests: List<String>, onSuggestClick: (String) -> Unit) {
        suggestTitle.visibility = VISIBLE
        suggests.forEach { suggest ->
            val item = TextView(context, null, android.R.attr.textAppearanceListItem).apply {
                // Items after the first are set off by a comma, which the click does not report.
                text = if (suggestList.childCount > 0) ", $suggest" else suggest
                setOnClickListener { onSuggestClick(suggest) }
            }
            suggestList.addView(item)
        }
    }

    /**
     * Removes the shown suggestions and hides the title, so the group can be filled again.
     */
    fun clear() {
        suggestList.removeAllViews()
        suggestTitle.visibility = GONE
    }
}
