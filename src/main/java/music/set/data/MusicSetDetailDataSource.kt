/*
 * Fetches one music set's detail from the remote service, by URL or by id, and maps the returned
 * DTO to a MusicSet using MusicSetMapper with the injected TrackMapper. Failures come back as
 * Resource.ErrorResource values instead of being thrown, with coroutine cancellation as the
 * exception.
 */
package music.set.data

import app.common.TrackMapper
import app.musicset.mapper.MusicSetMapper
import kotlin.coroutines.cancellation.CancellationException
import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

class MusicSetDetailDataSource(
    private val api: MusicSetDetailService,
    private val trackMapper: TrackMapper,
) : MusicSetDetailSource {
    override suspend fun getMusicSetDetailByUrl(musicSetUrl: String): Resource<MusicSet> {
        return try {
            val dto = api.getDetailByUrl(musicSetUrl)
            Resource.Success(MusicSetMapper.toMusicSet(dto, trackMapper))
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the calling coroutine actually stops; the generic branch
            // below would otherwise turn a cancelled request into an error result.
            throw exception
        } catch (exception: Exception) {
            // Network, parsing and mapping failures all end here.
            Resource.ErrorResource(exception)
        }
    }

    override suspend fun getMusicSetDetailById(musicSetId: String): Resource<MusicSet> {
        return try {
            val dto = api.getDetailById(musicSetId)
            Resource.Success(MusicSetMapper.toMusicSet(dto, trackMapper))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }

    companion object
}
