package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.items.ResourceFaqProvider
import com.p74.player.R

/**
 * Lists the questions, each with its answer below it.
 */
class FaqFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_faq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.faq_list)
        for (item in ResourceFaqProvider().loadItems(requireContext())) {
            val row = layoutInflater.inflate(R.layout.item_faq, list, false)
            row.findViewById<TextView>(R.id.faq_question).text = item.question
            row.findViewById<TextView>(R.id.faq_answer).text = item.answer
            list.addView(row)
        }
    }
}
