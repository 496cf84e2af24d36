/*
 * Inflates a layout with the parent's context and attachToRoot false, so the RecyclerView attaches
 * the view itself while the parent's layout params still apply.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object NativeContainerInflater {

    fun inflate2(group: ViewGroup, @LayoutRes layout: Int): View {
        return inflateView(group, layout)
    }

    private fun inflateView(parent: ViewGroup, @LayoutRes layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
