package app.download

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.files.DownloadTarget
import com.app.App
import java.io.File
import java.io.IOException

/**
 * Gives a newly created download file the extension of its type (mp3, znf2 or zaes): a folder
 * adds an extension only for the types it knows, so a file without it is renamed.
 */
class StreamProcessorImpl : StreamProcessor {

    override fun process(output: DownloadTarget, downloadFile: DownloadFileInfo): DownloadTarget {
        val suffix = "." + downloadFile.extension
        val uri = output.uri
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            val file = File(uri.path!!)
            if (file.name.endsWith(suffix)) {
                return output
            }
            val renamed = File(file.parentFile, file.name + suffix)
            if (!file.renameTo(renamed)) {
                throw IOException("cannot rename $file to $renamed")
            }
            return DownloadTarget(Uri.fromFile(renamed))
        }
        val context = App.getAppContext()
        val name = DocumentFile.fromSingleUri(context, uri)?.name ?: return output
        if (name.endsWith(suffix)) {
            return output
        }
        val renamed = DocumentsContract.renameDocument(context.contentResolver, uri, name + suffix)
            ?: throw IOException("cannot rename $name")
        return DownloadTarget(renamed)
    }
}
