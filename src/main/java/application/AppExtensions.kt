package application

import android.content.Context
import androidx.fragment.app.Fragment
import com.app.App
import provider.AppProvider

/**
 * The App of this context's process.
 */
val Context.app: App
    get() = AppProvider.from(this)

/**
 * The App of this fragment's context; the fragment must be attached.
 */
val Fragment.app: App
    get() = AppProvider.fromFragment(this)
