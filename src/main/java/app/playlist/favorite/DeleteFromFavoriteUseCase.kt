/*
 * Returns true only when the repository reports more than zero downloads for the track. When the
 * count comes back null, it throws ErrorResponse2 with code -1 instead of returning false.
 */
package app.playlist.favorite

import response.ErrorResponse2
import repository.TrackRepository
import net.solnoto.core.model.Track

class DeleteFromFavoriteUseCase(
    private val playlistTracksRepository: TrackRepository
): DeleteFromFavorite {

    companion object {
        private const val ERROR_CODE_FAIL = -1
    }

    override suspend operator fun invoke(track: Track): Boolean {
        val countDownload = playlistTracksRepository.countTrackDownloads(track).data
            ?: throw ErrorResponse2(ERROR_CODE_FAIL)
        return countDownload > 0
    }
}
