package app.download

import android.content.ContentResolver
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.files.DownloadTarget
import com.app.App
import java.io.File
import java.io.IOException

/**
 * Creates the file a track is downloaded into, in the download folder, named after the track with
 * the type that its download takes; [streamProcessor] gives the file its final target.
 */
class DownloadToFileHelper(private val streamProcessor: StreamProcessor) {

    fun createFile(folder: DocumentFile, fileInfo: DownloadFileInfo): DocumentFile {
        if (!folder.exists()) {
            folder.uri.path?.takeIf { folder.uri.scheme == ContentResolver.SCHEME_FILE }
                ?.let { File(it).mkdirs() }
        }
        // A name may not hold a path separator.
        val name = fileInfo.trackTitle.replace('/', '_')
        // A file left by an earlier download of the same track is replaced.
        folder.findFile("$name.${fileInfo.extension}")?.delete()
        val created = folder.createFile(fileInfo.mimeType, name)
            ?: throw IOException("cannot create $name in ${folder.uri}")
        val target = streamProcessor.process(DownloadTarget(created.uri), fileInfo)
        if (target.uri == created.uri) {
            return created
        }
        return toDocumentFile(target.uri)
    }

    private fun toDocumentFile(uri: Uri): DocumentFile {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return DocumentFile.fromFile(File(uri.path!!))
        }
        return DocumentFile.fromSingleUri(App.getAppContext(), uri)!!
    }
}
