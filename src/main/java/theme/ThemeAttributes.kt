package theme

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors

/**
 * Reads attribute values from the theme of a view.
 */
object ThemeAttributes {

    /**
     * The color that [attr] holds in the theme of [view]'s context; throws when the theme does not
     * define it.
     */
    @JvmStatic
    @ColorInt
    fun resolveColor(view: View, @AttrRes attr: Int): Int = MaterialColors.getColor(view, attr)
}
