/*
 * Declares the contract for loading FAQ items with an Android Context.
 */
package app.items

import android.content.Context
import app.faq.Faq

interface FaqProvider {

    fun loadItems(context: Context): List<Faq>
}
