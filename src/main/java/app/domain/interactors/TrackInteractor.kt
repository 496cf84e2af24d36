/*
 * Deletes a track's audio file through MediaStore and, only when that succeeds, removes the track
 * from TrackDatabase. deleteTrack moves the work to the IO dispatcher, then deleteTrackFile looks
 * up the file's MediaStore id by its path. If an id is found, deleteFromMediaStore deletes the
 * row; if not, the media scanner is notified and the call counts as a success. Above Android Q, a
 * RecoverableSecurityException makes StorageHelper ask the user, and the coroutine stays suspended
 * until DeleteResultCallback resumes it with the answer.
 */
package app.domain.interactors

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.provider.MediaStore
import android.app.RecoverableSecurityException
import app.common.NetworkUtils
import app.core.TrackDatabase
import com.app.tools.storage.StorageHelper
import provider.AppProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import net.solnoto.core.model.Track

class TrackInteractor {
    /**
     * Singleton track store, changed only after deleteTrackFile reports true.
     */
    private val player: TrackDatabase = TrackDatabase.getInstance()

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun deleteTrackFile(context: Context, track: Track): Boolean {
        return try {
            // Null covers both "no matching row" and "query failed", and either way the call ends
            // in the scanner branch and returns true.
            val mediaStoreId = findMediaStoreId(track, context)
            mediaStoreId?.let {
                deleteFromMediaStore(context, it, track)
            } ?: run {
                NetworkUtils.notifyMediaScanner(track.localPath)
                true
            }
        } catch (e: Exception) {
            // Any exception from the lookup, the delete or the permission flow becomes false, so
            // deleteTrack leaves the database as it was.
            false
        }
    }

    private fun findMediaStoreId(track: Track, context: Context): Int? {
        return try {
            // Matches the DATA column exactly against localPath. If several rows match, only the
            // first row's id is used.
            AppProvider.getContext(context).contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media._ID),
                MediaStore.Audio.Media.DATA + " = ?",
                arrayOf(track.localPath), null, null
            )?.use { c ->
                if (c.moveToFirst()) {
                    c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                } else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Bridges the callback-based StorageHelper to a suspend call. The result is whatever
     * DeleteResultCallback passes to resume.
     */
    private suspend fun requestDeletePermission(
        intent: IntentSender,
        context: Context,
        resolver: ContentResolver,
        trackMediaUriId: Int
    ): Boolean = suspendCancellableCoroutine { continuation ->
        StorageHelper.requestDelete(
            intent,
            context,
            DeleteResultCallback(resolver, trackMediaUriId, continuation)
        )
    }

    private suspend fun deleteFromMediaStore(
        context: Context,
        trackMediaStoreId: Int,
        track: Track
    ): Boolean {
        try {
            AppProvider.getContext(context).contentResolver.delete(
                ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackMediaStoreId.toLong()
                ), null, null
            )
            // On Q and earlier, the scanner is notified after a direct delete; on later versions
            // it is not.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                NetworkUtils.notifyMediaScanner(track.localPath)
            }
            return true
        } catch (securityException: SecurityException) {
            // Newer Android versions require the user to confirm deleting a file the app does not own
            val recoverableSecurityException: RecoverableSecurityException =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                    && securityException is RecoverableSecurityException
                ) {
                    securityException
                } else {
                    return false
                }
            // The intent sender from the exception's user action is what StorageHelper launches to
            // show the system confirmation.
            val intentSender = recoverableSecurityException.userAction.actionIntent.intentSender

            return requestDeletePermission(
                intentSender, context, AppProvider.getContext(context).contentResolver, trackMediaStoreId
            )
        }
    }

    /**
     * A true result also removes the track from TrackDatabase on the same IO dispatcher; a false
     * result leaves it in place.
     */
    suspend fun deleteTrack(context: Context, track: Track): Boolean = withContext(Dispatchers.IO) {
        deleteTrackFile(context, track).also { result ->
            if (result) {
                player.removeTrack(track)
            }
        }
    }

    /**
     * Resumes the suspended deletion exactly once for each StorageHelper outcome: granted retries
     * the delete and gives true, while denied and canceled both give false.
     */
    private class DeleteResultCallback(
        private val resolver: ContentResolver,
        private val trackMediaUriId: Int,
        private val continuation: CancellableContinuation<Boolean>
    ) : StorageHelper.DeleteCallback {
        override fun onPermissionGranted() {
            // Repeats the same id-based delete that threw before, now that it is permitted. The
            // number of deleted rows is not checked, so granting alone yields true.
            resolver.delete(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackMediaUriId.toLong()),
                null, null
            )
            continuation.resume(true)
        }

        override fun onPermissionDenied() {
            continuation.resume(false)
        }

        override fun onPermissionCanceled() {
            continuation.resume(false)
        }
    }

    companion object
}
