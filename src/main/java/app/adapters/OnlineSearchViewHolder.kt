/*
 * Binds a row that offers to continue a search online. When the offline search came back empty, it
 * shows an HTML-formatted message built around the query; otherwise that message is hidden. The
 * button starts the main activity's popular section and then its search screen for the same query.
 */
package app.adapters

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sections.MainSection
import androidx.core.text.HtmlCompat
import com.app.activity.MainActivity
import com.p74.player.R

class OnlineSearchViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val openSearchButton: Button? = itemView.findViewById(R.id.onlineSearchOpenButton)
    private val emptyOfflineText: TextView? = itemView.findViewById(R.id.onlineSearchEmptyOfflineSearchText)


    fun bind(searchQuery: String?, isEmptyOfflineSearch: Boolean?){
        // Null is treated like false, so the message text is only rebuilt for an explicitly empty
        // offline search.
        if(isEmptyOfflineSearch == true){
            val searchText = itemView.context.getString(R.string.online_search_empty_offline_search_text,searchQuery)
            emptyOfflineText?.text = HtmlCompat.fromHtml(searchText, 0)
        }

        emptyOfflineText?.visibility =
            if(isEmptyOfflineSearch == true) View.VISIBLE else View.GONE

        openSearchButton?.setOnClickListener {
            openPopularSection()
            openSearch(searchQuery)
        }
    }

    private fun openPopularSection() {
        val pageIntent = MainActivity.createPageIntent(
            itemView.context,
            MainSection.SECTION_POPULAR
        )
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the item view's context, which need
        // not be an activity.
        pageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        itemView.context.startActivity(pageIntent)
    }

    private fun openSearch(searchQuery: String?) {
        val searchIntent = MainActivity.createSearchIntent(itemView.context, searchQuery)
        searchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        itemView.context.startActivity(searchIntent)
    }
}
