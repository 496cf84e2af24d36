package app.items

import android.content.Context
import app.faq.Faq
import com.p74.player.R

/**
 * The questions and answers kept in the app's resources, paired in order.
 */
class ResourceFaqProvider : FaqProvider {

    override fun loadItems(context: Context): List<Faq> {
        val questions = context.resources.getStringArray(R.array.faq_questions)
        val answers = context.resources.getStringArray(R.array.faq_answers)
        return questions.zip(answers) { question, answer -> Faq(question, answer) }
    }
}
