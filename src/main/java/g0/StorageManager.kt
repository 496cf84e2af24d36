package g0

import android.content.Context
import com.app.App

/**
 * The storage devices of the phone (internal shared storage, SD cards) that are mounted now.
 */
class StorageManager private constructor(private val context: Context) {

    /**
     * One entry for each mounted storage device, the primary one first; the root of each is found
     * from the app's own folder on it ("<root>/Android/data/<package>/files").
     */
    val devices: List<StorageDevice>
        get() = context.getExternalFilesDirs(null)
            .filterNotNull()
            .map { StorageDevice(it.absolutePath.substringBefore(APP_FOLDER)) }

    class StorageDevice(private val path: String) {
        fun getPath(): String = path
    }

    companion object {
        private const val APP_FOLDER = "/Android/data/"

        @JvmStatic
        fun getInstance(): StorageManager = StorageManager(App.getAppContext())
    }
}
