/*
 * Binds the row that offers an online search. When the offline search came back empty, it formats
 * the query into an HTML string resource, parses that with HtmlCompat, and shows it. Otherwise
 * that text is hidden. The button starts MainActivity twice: first with the popular-section
 * intent, then with the search-query intent. Both use FLAG_ACTIVITY_NEW_TASK, which startActivity
 * requires when the item view's context is not an Activity.
 */
package com.app.adapters

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.activity.MainActivity
import com.p74.player.R
import section.SectionId

class OnlineSearchSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var openOnlineSearch: Button? = null
    private var emptyOfflineSearch: TextView? = null

    init {
        openOnlineSearch = itemView.findViewById(R.id.onlineSearchOpenButton)
        emptyOfflineSearch = itemView.findViewById(R.id.onlineSearchEmptyOfflineSearchText)
    }

    private fun startPopular() {
        val resultIntent: Intent
        resultIntent = MainActivity.getSectionEnumIntent(itemView.context, SectionId.SECTION_POPULAR)
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        itemView.context.startActivity(resultIntent)
    }

    private fun startSearch(searchQuery: String?) {
        val resultIntent: Intent
        resultIntent = MainActivity.getSearchQueryIntent(itemView.context, searchQuery)
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        itemView.context.startActivity(resultIntent)
    }

    fun setOnlineInfoSection(searchQuery: String?, isEmptyOfflineSearch: Boolean?) {
        // A null flag is treated the same as false, so the text is left unset.
        if (isEmptyOfflineSearch == true) {
            emptyOfflineSearch?.text = HtmlCompat.fromHtml(
                itemView.context.getString(R.string.online_search_empty_offline_search_text, searchQuery),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Visibility is set on every bind, so a recycled holder does not keep the text from an
        // earlier empty search.
        emptyOfflineSearch?.visibility = if (isEmptyOfflineSearch == true) View.VISIBLE else View.GONE

        // The click uses the query from the latest bind, because the listener is replaced each
        // time.
        openOnlineSearch?.setOnClickListener {
            startPopular()
            startSearch(searchQuery)
        }
    }
}
